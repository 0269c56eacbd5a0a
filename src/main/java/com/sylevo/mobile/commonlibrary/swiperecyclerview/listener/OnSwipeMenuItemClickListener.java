package com.sylevo.mobile.commonlibrary.swiperecyclerview.listener;

/**
 * adapterPos and menuPos are both zero-based. The handler can use closeable to shut the menu after
 * handling the click.
 */
public interface OnSwipeMenuItemClickListener {

    /**
     * click menuItem.
     *
     * @param closeable      used to close the menu.
     * @param adapterPos     like this position in zero.
     * @param menuPos        like this position in zero.
     * @param direction      the direction of the menu.
     */
    void onItemClick(Closeable closeable, int adapterPos, int menuPos, int direction);
}
