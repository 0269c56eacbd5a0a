/*
 * Callback that receives the long-pressed item of type T and its position.
 */
package com.sylevo.mobile.commonlibrary.baseadapter;

public interface OnItemLongClickListener<T> {
    public void onLongClick(T t, int position);

}
