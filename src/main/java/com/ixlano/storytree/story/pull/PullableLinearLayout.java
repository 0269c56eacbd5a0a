/*
 * Decides, for each touch gesture, whether this layout takes the events away from its children. A
 * down resets the direction state. The first move past the touch slop locks the gesture as
 * horizontal or vertical, and up or cancel clears it again. Only a gesture locked as horizontal is
 * intercepted; vertical and undecided gestures stay with the children.
 */
package com.ixlano.storytree.story.pull;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class PullableLinearLayout extends LinearLayout {

    private static final int TOUCH_STATE_HORIZONTAL_SCROLLING = 1;
    private static final int TOUCH_STATE_VERTICAL_SCROLLING = -1;
    private static final int TOUCH_STATE_REST = 0;
    /**
     * Minimum travel in pixels before a move counts. It is set only in init, which the
     * two-argument constructor calls after chaining, so the one-argument constructor gets it too.
     */
    private int mTouchSlop;
    private float mLastMotionX;
    private float mLastMotionY;
    private int mTouchState = TOUCH_STATE_REST;

    public PullableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PullableLinearLayout(Context context) {
        this(context, null);
    }

    public PullableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    //linear只用来拦截事件，最后决定是否将事件交给子元素
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // xMoved and yMoved are recomputed on every move from the distance since the last recorded
        // point on that axis.
        boolean xMoved = false;
        boolean yMoved = false;
        boolean isIntercept = false;

        // 获取触发onInterceptTouchEvent事件的类型。
        // 1 Up事件，2 Move事件，0 Down事件。
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts undecided, and its down event is never intercepted, so the
                // children always see it.
                mTouchState = TOUCH_STATE_REST;
                mLastMotionY = ev.getY(); // 记录按下坐标的Y值
                mLastMotionX = ev.getX(); // 记录按下坐标的X值
                isIntercept = false;
                break;

            case MotionEvent.ACTION_MOVE:

                // Once a direction is locked it holds until up or cancel, so later moves skip the
                // slop test. A horizontal lock returns true here; after that the framework sends
                // the rest of the gesture to this view instead of its children.
                if (mTouchState == TOUCH_STATE_HORIZONTAL_SCROLLING) {
                    isIntercept = true;
                    break;
                } else if (mTouchState == TOUCH_STATE_VERTICAL_SCROLLING) {
                    isIntercept = false;
                    break;
                }

                float x = ev.getX();
                final int xDiff = (int) Math.abs(x - mLastMotionX);
                xMoved = xDiff > mTouchSlop;

                float y = ev.getY();
                final int yDiff = (int) Math.abs(y - mLastMotionY);
                yMoved = yDiff > mTouchSlop;

                // The last X or Y is advanced only on an axis that moved past the slop. Example
                // with slop 8: dx 12 and dy 5 lock horizontal, yet this event still returns false,
                // and only the next move is intercepted. dx 5 and dy 12 lock vertical. Equal
                // distances above the slop lock horizontal.
                if (xMoved) {
                    //水平方向移动为主，进入水平滚动状态
                    if (xDiff >= yDiff) {
                        mTouchState = TOUCH_STATE_HORIZONTAL_SCROLLING;
                    }
                    mLastMotionX = x;
                }
                if (yMoved) {
                    //垂直方向移动为主，进入垂直滚动状态
                    if (yDiff > xDiff) {
                        mTouchState = TOUCH_STATE_VERTICAL_SCROLLING;
                    }
                    mLastMotionY = y;
                }


                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing the lock here means the next gesture is judged afresh from its own down
                // point.
                mTouchState = TOUCH_STATE_REST;
                isIntercept = false;
                break;
        }

        Log.e("linearlayout-->", isIntercept + " action = " + action);

        return isIntercept;
    }

}
