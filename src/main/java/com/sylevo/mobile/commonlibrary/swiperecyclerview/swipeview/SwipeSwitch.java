/*
 * Combines the Openable and Closeable menu operations into one interface, adding no members of its
 * own.
 */
package com.sylevo.mobile.commonlibrary.swiperecyclerview.swipeview;

import com.sylevo.mobile.commonlibrary.swiperecyclerview.listener.Closeable;
import com.sylevo.mobile.commonlibrary.swiperecyclerview.listener.Openable;

public interface SwipeSwitch extends Openable, Closeable {
}
