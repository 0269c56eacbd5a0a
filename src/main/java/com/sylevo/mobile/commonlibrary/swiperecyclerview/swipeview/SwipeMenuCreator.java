/*
 * Callback that fills the left and right SwipeMenu for an item view type.
 */
package com.sylevo.mobile.commonlibrary.swiperecyclerview.swipeview;

public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);

}
