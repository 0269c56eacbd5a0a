/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize: an outside sign-in and share service that
 * no package registry serves). Plain stand-in written from the app's own calls: no platform is
 * reachable, so every sign-in and share reports failure (or, for a pending result, nothing), never
 * success.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    /**
     * The web content is dropped here; the real ShareAction attaches it to what is shared.
     */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Sharing is not available: reported as an error. */
    public void share() {
        if (callback != null) {
            callback.onStart(platform);
            callback.onError(platform, new IllegalStateException("分享服务不可用"));
        }
    }

    public void close() {
    }
}
