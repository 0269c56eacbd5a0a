package com.sylevo.mobile.commonlibrary.swiperecyclerview.touch;

/**
 * Return true from onItemMove only after the adapter data has been swapped. onItemDismiss must
 * remove the data at that position.
 */
public interface OnItemMoveListener {
    /**
     * When the Item to exchange position, you need to tell
     * the Adapter to exchange data of two locations.<br/>
     * <br/>
     * 当需要的Item交换位置，需要通知Adapter交换两个位置的数据。
     *
     * @param fromPosition the position of the data being dragged.
     * @param toPosition   the position to dragging to.
     * @return Whether you handle the data exchange.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Data should be deleted when the Item is slipped out of the screen.<br/>
     * <br/>
     * 当Item滑出屏幕时，需要删除该位置的数据。
     *
     * @param position the position of the data that is sliding.
     */
    void onItemDismiss(int position);
}
