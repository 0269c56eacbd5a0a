/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize: an outside sign-in and share service that
 * no package registry serves). Plain stand-in written from the app's own calls: no platform is
 * reachable, so every sign-in and share reports failure (or, for a pending result, nothing), never
 * success.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
