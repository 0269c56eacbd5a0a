package com.sylevo.mobile.commonlibrary.swiperecyclerview.listener;

/**
 * Closing side of SwipeSwitch. Every close is animated, not instant.
 */
public interface Closeable {

    /**
     * Smooth Close menu, default menu.
     */
    void smoothCloseMenu();

    /**
     * Smooth Close menu by direction.
     */
    void smoothCloseMenu(int direction);

    /**
     * Smooth Close Left menu.
     */
    void smoothCloseLeftMenu();

    /**
     * Smooth Close Right menu.
     */
    void smoothCloseRightMenu();

}
