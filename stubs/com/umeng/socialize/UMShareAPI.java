/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize: an outside sign-in and share service that
 * no package registry serves). Plain stand-in written from the app's own calls: no platform is
 * reachable, so every sign-in and share reports failure (or, for a pending result, nothing), never
 * success.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Sign-in through a platform: not available, reported as an error. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, listener, "授权服务不可用");
    }

    /** Removal of a platform sign-in: not available, reported as an error. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, listener, "授权服务不可用");
    }

    /** User info from a platform: not available, reported as an error. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, listener, "授权服务不可用");
    }

    /** Delivers a sign-in result kept over a restart: no sign-in is ever pending, so nothing. */
    public void fetchAuthResultWithBundle(Activity activity, Bundle savedInstanceState, UMAuthListener listener) {
    }

    /** No platform app is installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /**
     * Empty here; the real UMShareAPI hands results returned by a platform's app on to the waiting
     * listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }

    private static void fail(SHARE_MEDIA platform, UMAuthListener listener, String message) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, 0, new IllegalStateException(message));
        }
    }
}
