/*
 * Click listener base that forwards a click to onNoDoubleClick only if a second of elapsed real
 * time has passed since the last forwarded one.
 */
package com.sylevo.mobile.commonlibrary.util;

import android.os.SystemClock;
import android.view.View;

/**
 * desc  :防止重复点击：1秒内的再次点击不响应
 */
public abstract class PerfectClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = -1;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // -1 means no click yet; ignored clicks leave lastClickTime alone, so clicks at 5000, 5600
        // and 6000 ms forward the first and third.
        if (lastClickTime < 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
