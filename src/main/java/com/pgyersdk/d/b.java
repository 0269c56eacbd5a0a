/*
 * Looks up an app ID in the app's manifest meta-data under PGYER_APPID and hands it to Pgy.init,
 * all gated by k.a on a value from c.a.
 */
package com.pgyersdk.d;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.pgyersdk.Pgy;
import com.pgyersdk.utils.k;

public class b {
    private static String appIdKey = "PGYER_APPID";

    public b() {
    }

    public static void a(Context context) {
        if (k.a(com.pgyersdk.c.a.l)) {
            String appId = null;

            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // With no meta-data bundle, a toast is shown and the method returns early, so
                // Pgy.init is skipped.
                if (appInfo == null || appInfo.metaData == null) {
                    Toast.makeText(context, "App ID is not set", Toast.LENGTH_SHORT).show();
                    return;
                }

                appId = appInfo.metaData.getString(appIdKey);
            } catch (PackageManager.NameNotFoundException e) {
                // After a failed package lookup appId stays null, yet Pgy.init below still runs
                // with it.
                e.printStackTrace();
            }

            Pgy.init(context, appId);
        }
    }
}
