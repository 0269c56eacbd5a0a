/*
 * Base for activities that build no layout of their own. It gives subclasses shortcuts for
 * starting pages, short toasts, status-bar colouring and typed view lookup. Requests registered
 * through addDisposable are held until onDestroy, which disposes them and drops the page from
 * AppManager. handleError closes the shared LoadingDialog and shows a generic failure toast, so it
 * can serve as the error callback of those requests.
 */
package com.sylevo.mobile.commonlibrary.baseapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.sylevo.mobile.commonlibrary.R;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * desc  :不带布局的Activity基类：跳转、提示、请求订阅的管理与统一的错误处理
 */
public abstract class BaseWithOutXMLActivity extends AppCompatActivity {
    /**
     * 本页面发起的请求，页面销毁时一并取消
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * 记录一个请求，页面销毁时取消
     */
    public void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    /**
     * 短提示
     */
    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转页面
     */
    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * 携带数据跳转页面，接收方通过 getIntent().getExtras() 读取
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the page with no extras; the result-waiting overload below keeps
        // the same rule.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 跳转页面并等待返回结果
     */
    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    /**
     * 携带数据跳转页面并等待返回结果
     */
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 请求出错：关闭加载框并提示
     */
    public void handleError(Throwable throwable) {
        // Closes whatever loading dialog LoadingDialog holds, even one opened by another page,
        // because it keeps a single static one; the throwable is not inspected.
        LoadingDialog.cancelDialogForLoading();
        showShortToast(getString(R.string.failure));
    }

    /**
     * 状态栏与标题栏同色（主题的 colorPrimary）
     */
    protected void setStatusBar() {
        // The status bar colour can only be set from Lollipop on, so on older versions the call
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue value = new TypedValue();
            // With resolveRefs true the attribute is followed to its final colour value; if the
            // theme lacks colorPrimary the bar is left unchanged.
            if (getTheme().resolveAttribute(R.attr.colorPrimary, value, true)) {
                getWindow().setStatusBarColor(value.data);
            }
        }
    }

    /**
     * 全屏引导层显示前调用：状态栏透明，内容铺到状态栏下
     */
    protected void setOtherStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps
            // the insets steady while the bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 按 id 取控件
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        // Unchecked cast, so the caller's target type decides V: a wrong type fails with
        // ClassCastException at the call site, and an unknown id gives null.
        return (V) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes every registered request, which stops late results from reaching this
        // destroyed page; the composite stays usable afterwards.
        mCompositeDisposable.clear();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
