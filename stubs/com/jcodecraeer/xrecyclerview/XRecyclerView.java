/*
 * Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView (an outside list view with pull-to-refresh
 * and load-more that no package registry serves). Written from the app's own calls: a RecyclerView
 * that calls LoadingListener.onRefresh when the list is pulled down at its top and released, and
 * LoadingListener.onLoadMore when it is scrolled to its last item; each stays busy until
 * refreshComplete / loadMoreComplete.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pull-to-refresh and load-more are found here from touches and scroll positions alone; unlike the
 * real XRecyclerView, this stub adds no refresh header or loading footer view, so nothing is drawn
 * while it is busy.
 */
public class XRecyclerView extends RecyclerView {
    /** Pull distance (dp) past which a release starts a refresh. */
    private static final float REFRESH_PULL_DP = 60;
    /** The list follows the finger by this fraction while pulled. */
    private static final float DRAG_RATE = 0.5f;

    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing;
    private boolean isLoadingData;
    private float downY = -1;
    private boolean pulling;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            isLoadingData = false;
        }
    }

    /** Ends the refresh started by a pull. */
    public void refreshComplete() {
        isRefreshing = false;
    }

    /** Ends the load started at the end of the list. */
    public void loadMoreComplete() {
        // Only the busy flag is cleared; the real view also hides its loading footer.
        isLoadingData = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (getScrollState() == SCROLL_STATE_IDLE) {
            // scrollToPosition and layout changes report here without a scroll state change
            post(this::checkLoadMore);
        }
    }

    private void checkLoadMore() {
        LayoutManager layoutManager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (mLoadingListener == null || !loadingMoreEnabled || isLoadingData || isRefreshing
                || layoutManager == null || adapter == null) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        int childCount = layoutManager.getChildCount();
        if (itemCount == 0 || childCount == 0 || itemCount <= childCount) {
            // everything fits on the screen: there is no end to scroll to
            return;
        }
        int lastVisible = getChildAdapterPosition(getChildAt(childCount - 1));
        for (int i = 0; i < childCount; i++) {
            lastVisible = Math.max(lastVisible, getChildAdapterPosition(getChildAt(i)));
        }
        if (lastVisible >= itemCount - 1) {
            isLoadingData = true;
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // watched here, before the list's own touch handling, so that every move is seen
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    downY = e.getRawY();
                }
                float dy = e.getRawY() - downY;
                if (pullRefreshEnabled && mLoadingListener != null && !isRefreshing && dy > 0
                        && !canScrollVertically(-1)) {
                    pulling = true;
                    // The whole list is moved down as pull feedback, where the real view stretches
                    // its refresh header instead.
                    setTranslationY(dy * DRAG_RATE);
                } else if (pulling) {
                    pulling = false;
                    setTranslationY(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = pulling && e.getActionMasked() == MotionEvent.ACTION_UP
                        && e.getRawY() - downY >= REFRESH_PULL_DP * getResources().getDisplayMetrics().density;
                downY = -1;
                if (pulling) {
                    pulling = false;
                    setTranslationY(0);
                    if (release) {
                        isRefreshing = true;
                        isLoadingData = false;
                        mLoadingListener.onRefresh();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
