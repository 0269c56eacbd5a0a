package com.sylevo.mobile.commonlibrary.swiperecyclerview.touch;

import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The states 0, 1 and 2 match the values of ItemTouchHelper's ACTION_STATE_IDLE,
 * ACTION_STATE_SWIPE and ACTION_STATE_DRAG.
 */
public interface OnItemStateChangedListener {
    /**
     * With SOURCE retention, the IntDef check is only a lint aid and is absent at runtime, so any
     * int still compiles and runs.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_STATE_IDLE, ACTION_STATE_SWIPE, ACTION_STATE_DRAG})
    @interface ActionStateMode {
    }

    /**
     * No Item is selected state.
     *
     * @see #onSelectedChanged(RecyclerView.ViewHolder, int)
     */
    int ACTION_STATE_IDLE = 0;

    /**
     * Sliding the Item in the RecyclerView state.
     *
     * @see #onSelectedChanged(RecyclerView.ViewHolder, int)
     */
    int ACTION_STATE_SWIPE = 1;

    /**
     * Drag and drop the Item in the RecyclerView state.
     *
     * @see #onSelectedChanged(RecyclerView.ViewHolder, int)
     */
    int ACTION_STATE_DRAG = 2;

    /**
     * There is no animation at this time, the floor callback here.<br/>
     * Tips:
     * The width and height of the Item are not allowed to be changed at this point.<br/>
     * <br/>
     * 当前无动画，在此回调落地。<br/>
     * 注意:
     * Item的宽、高此时不允许被改变。<br/>
     */
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, @ActionStateMode int actionState);
}
