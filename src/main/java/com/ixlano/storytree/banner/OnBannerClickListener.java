/*
 * Callback interface that receives the position of a clicked banner item.
 */
package com.ixlano.storytree.banner;

/**
 * BannerClickListener
 */
public interface OnBannerClickListener {
    void onClick(int position);
}
