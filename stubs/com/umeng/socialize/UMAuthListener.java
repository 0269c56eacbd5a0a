/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize: an outside sign-in and share service that
 * no package registry serves). Plain stand-in written from the app's own calls: no platform is
 * reachable, so every sign-in and share reports failure (or, for a pending result, nothing), never
 * success.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
