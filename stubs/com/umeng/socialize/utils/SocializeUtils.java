/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize: an outside sign-in and share service that
 * no package registry serves). Plain stand-in written from the app's own calls: no platform is
 * reachable, so every sign-in and share reports failure (or, for a pending result, nothing), never
 * success.
 */
package com.umeng.socialize.utils;

import android.app.Dialog;

public class SocializeUtils {
    /** Shows the dialog unless it is already showing. */
    public static void safeShowDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Closes the dialog if it is showing. */
    public static void safeCloseDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
