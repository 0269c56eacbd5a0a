/*
 * Callback that receives the clicked item of type T and its position.
 */
package com.sylevo.mobile.commonlibrary.baseadapter;

public interface OnItemClickListener<T> {
    public void onClick(T t, int position);

}
