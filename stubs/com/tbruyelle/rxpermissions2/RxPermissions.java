/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (an outside runtime-permission helper
 * that no package registry serves). Written from the app's own calls: request answers true when
 * every asked permission is granted to the app, read from the real permission state through the
 * Context, else false.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {
    private final Context context;

    public RxPermissions(Activity activity) {
        this.context = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                // Only the current grants are read; the real request shows the system prompt for
                // missing permissions.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }
}
