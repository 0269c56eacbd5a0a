package com.sylevo.mobile.commonlibrary.swiperecyclerview.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemMovementListener {
    /**
     * Zero means no direction is allowed.
     */
    int INVALID = 0x00;

    /**
     * Each direction is its own bit, so flags combine with OR. For example, UP | LEFT = 1 | 4 = 5.
     */
    int UP = 0x01;
    int DOWN = 0x01 << 1;
    int LEFT = 0x01 << 2;
    /**
     * RIGHT is 8, so all four directions together give 15. These values match ItemTouchHelper's
     * UP, DOWN, LEFT and RIGHT.
     */
    int RIGHT = 0x01 << 3;

    /**
     * the ItemTouchHelper will use this value to restrict the movement of an Item while it is being dragged.
     * This method should return a boolean bit that specifies the direction where the Item can be dragged.
     *
     * @param recyclerView the RecyclerView to which ItemTouchHelper is attached to
     * @param viewHolder the ViewHolder for which the movement information is necessary
     * @return A binary OR of direction flags.
     */
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    /**
     * the ItemTouchHelper will use this value to restrict the movement of an Item while it is being swiped.
     * This method should return a boolean bit that specifies the direction where the Item can be swiped.
     *
     * @param recyclerView the RecyclerView to which the ItemTouchHelper is attached to
     * @param viewHolder the ViewHolder for which the movement information is necessary
     * @return A binary OR of direction flags.
     */
    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
