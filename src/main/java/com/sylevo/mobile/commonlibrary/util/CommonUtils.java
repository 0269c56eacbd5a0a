/*
 * Static helpers for screens: a connectivity check that shows a toast when offline, regex checks
 * for mobile numbers and ASCII letters and digits, an input filter that strips other characters,
 * soft keyboard show and hide through InputMethodManager, and the status bar height read from the
 * platform dimension resource.
 */
package com.sylevo.mobile.commonlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

/**
 * desc  :常用工具：网络、手机号与密码格式、软键盘、状态栏高度
 */
public class CommonUtils {
    /**
     * Eleven digits, a 1, then 3 to 9, then nine more, so 13800000001 matches while 12800000001
     * and any 12-digit string do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * ASCII only and at least one character, so an empty string fails.
     */
    private static final Pattern LETTER_OR_DIGIT = Pattern.compile("^[A-Za-z0-9]+$");

    /**
     * 网络是否可用，不可用时提示
     */
    public static boolean validateInternet(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing ConnectivityManager and no active network both count as offline and show the
        // toast.
        if (info != null && info.isConnected()) {
            return true;
        }
        Toast.makeText(activity, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 是否为11位手机号
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 是否只由字母或数字组成
     */
    public static boolean isLetterOrDigit(String str) {
        return str != null && LETTER_OR_DIGIT.matcher(str).matches();
    }

    /**
     * 输入框禁止输入特殊字符（只保留字母与数字）
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // Character.isLetterOrDigit accepts any Unicode letter or digit, so this filter
                // keeps characters such as Chinese ones that LETTER_OR_DIGIT would reject.
                if (Character.isLetterOrDigit(c)) {
                    kept.append(c);
                }
            }
            // Returning null keeps the source as typed; otherwise the kept text replaces it, so
            // pasting a#b inserts ab.
            return kept.length() == end - start ? null : kept.toString();
        };
        // The new filter is appended, so filters already on the field, such as a length limit,
        // still apply.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }

    /**
     * 弹出软键盘
     */
    public static void showSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起软键盘
     */
    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, which gives a height of 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
