/*
 * Shows one loading dialog at a time and builds unshown dialogs for bottom, centred and
 * full-screen content. Every showDialogForLoading variant ends in showLoading. That method closes
 * the previous dialog held in the static mLoadingDialog, builds a dimmed panel with an indicator
 * and optional text, shows it and stores it for cancelDialogForLoading. The init methods share one
 * style and differ only in the width, height, gravity and side padding they pass to setWindow;
 * callers show those dialogs themselves.
 */
package com.sylevo.mobile.commonlibrary.commonwidget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylevo.mobile.commonlibrary.R;
import com.sylevo.mobile.commonlibrary.util.DensityUtil;

/**
 * desc  :加载框（同一时间只有一个）与常用弹框的创建
 */
public class LoadingDialog {
    /**
     * 当前显示的加载框
     */
    private static Dialog mLoadingDialog;

    /**
     * 显示加载框，可取消
     */
    public static Dialog showDialogForLoading(Activity context) {
        // Fixed default text with a ProgressBar indicator, and the Back key may cancel it.
        return showDialogForLoading(context, "加载中...", true);
    }

    /**
     * 显示带文字的加载框
     *
     * @param msg        提示文字
     * @param cancelable 能否按返回键取消
     */
    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        ProgressBar progressBar = new ProgressBar(context);
        return showLoading(context, progressBar, msg, cancelable);
    }

    /**
     * 显示带图片的加载框
     *
     * @param imageRes 图片资源
     */
    public static Dialog showDialogForLoadingWithImage(Activity context, String msg, boolean cancelable, int imageRes) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageRes);
        return showLoading(context, imageView, msg, cancelable);
    }

    /**
     * The indicator is the only thing that differs between the public show variants; the panel
     * around it is always built here.
     */
    private static Dialog showLoading(Activity context, View indicator, String msg, boolean cancelable) {
        // 已有的加载框先关闭，保证只有一个
        cancelDialogForLoading();
        // Checked after the old dialog is closed, so a call for a finishing or null activity still
        // removes the previous one and returns null, which callers must handle.
        if (context == null || context.isFinishing()) {
            return null;
        }
        // 16 dp is converted to pixels and used on all four sides; the message later gets half of
        // it, padding / 2, as its top gap.
        int padding = DensityUtil.dpToPx(context, 16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(context.getResources().getColor(R.color.with_fifty_black_transparent));
        // The indicator, ProgressBar or ImageView alike, is forced into a 48 dp square.
        int size = DensityUtil.dpToPx(context, 48);
        content.addView(indicator, new LinearLayout.LayoutParams(size, size));
        // TextUtils.isEmpty treats null and empty text the same, so either leaves only the
        // indicator in the panel.
        if (!TextUtils.isEmpty(msg)) {
            TextView msgTv = new TextView(context);
            msgTv.setText(msg);
            msgTv.setTextColor(Color.WHITE);
            msgTv.setPadding(0, padding / 2, 0, 0);
            content.addView(msgTv);
        }
        Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
        // The Back key can cancel the dialog only when cancelable is true; touches outside never
        // close it.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        // Stored only after show returns, so if show throws the field stays null from the earlier
        // cancel.
        mLoadingDialog = dialog;
        return dialog;
    }

    /**
     * 关闭加载框（没有显示时什么也不做）
     */
    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            // The field is cleared before dismiss, so even a failing dismiss leaves no stale
            // dialog and a second call does nothing.
            Dialog dialog = mLoadingDialog;
            mLoadingDialog = null;
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // 所在页面已销毁
                e.printStackTrace();
            }
        }
    }

    /**
     * 以给定布局参数显示内容的弹框（未显示）
     */
    public static Dialog initDialog(Activity context, View view, LinearLayout.LayoutParams params) {
        // Unlike the other init methods, this one lays out the view with the caller's params while
        // the window itself fills the screen.
        Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(view, params);
        setWindow(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER, 0);
        return dialog;
    }

    /**
     * 底部弹框，左右留边（未显示）
     */
    public static Dialog initBottomDialog(Activity context, View view) {
        Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(view);
        setWindow(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM,
                DensityUtil.dpToPx(context, 10));
        return dialog;
    }

    /**
     * 底部弹框，铺满宽度（未显示）
     */
    public static Dialog initBottomDialogWithOutPadding(Activity context, View view) {
        Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(view);
        setWindow(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, 0);
        return dialog;
    }

    /**
     * 居中弹框（未显示）
     */
    public static Dialog initCenterDialog(Activity context, View view) {
        Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(view);
        setWindow(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER,
                DensityUtil.dpToPx(context, 40));
        return dialog;
    }

    /**
     * 铺满屏幕的弹框，内容按 gravity 摆放（未显示）
     */
    public static Dialog initDialogMatchParent(Activity context, View view, int gravity) {
        Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(view);
        setWindow(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity, 0);
        return dialog;
    }

    /**
     * 按内容大小居中的弹框（未显示）
     */
    public static Dialog initDialogWrapContent(Activity context, View view) {
        Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(view);
        setWindow(dialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, 0);
        return dialog;
    }

    /**
     * Padding goes on the decor view left and right only; if the dialog has no window, nothing
     * changes.
     */
    private static void setWindow(Dialog dialog, int width, int height, int gravity, int horizontalPadding) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(horizontalPadding, 0, horizontalPadding, 0);
            // The attributes are edited on the returned object and written back with setAttributes
            // so that the window applies them.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            lp.gravity = gravity;
            window.setAttributes(lp);
        }
    }
}
