/*
 * Base activity that wraps each screen's data-bound layout in a shared frame holding a toolbar,
 * search box, loading animation and error page, and switches between loading, content and error
 * states. setContentView builds the frame, registers the activity with AppManager, locks portrait
 * and hides the content, so a subclass must later call showContentView or showError. Subclasses
 * hook in through searchEvent, rightClick, leftClick and onRefresh, and use the dealResponse
 * methods to check a BaseResponse code. A static night-mode flag shared by every instance adds a
 * dimming overlay to the window, which onDestroy removes.
 */
package com.sylevo.mobile.commonlibrary.baseapp;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylevo.mobile.commonlibrary.R;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;
import com.sylevo.mobile.commonlibrary.basebean.NotifyBean;
import com.sylevo.mobile.commonlibrary.baserx.RxBusHelper;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.databinding.ActivityBaseBinding;
import com.sylevo.mobile.commonlibrary.util.PerfectClickListener;

import okhttp3.ResponseBody;

/**
 * desc  :Activity基类
 */
public abstract class BaseActivity<SV extends ViewDataBinding> extends BaseWithOutXMLActivity {
    /**
     * Binding for the subclass layout passed to setContentView; it is inflated there, so it is
     * null until that call.
     */
    protected SV bindingView;
    /**
     * True while the night overlay is attached, so setNightMode adds it at most once and removes
     * it only when present.
     */
    private boolean mIsAddedView;
    private WindowManager mWindowManager = null;
    private View mNightView = null;
    private WindowManager.LayoutParams mNightViewParam;
    /**
     * Binding for the shared frame: toolbar, title texts, search view, back and right buttons, and
     * the container that holds the subclass layout.
     */
    protected ActivityBaseBinding mBaseBinding;
    /**
     * 加载时候的动画
     */
    private AnimationDrawable mAnimationDrawable;
    /**
     * showLoading, showContentView and showError toggle this loading panel together with the error
     * page and the content root, so only one of the three is visible at a time.
     */
    protected LinearLayout llProgressBar;
    private View refresh;
    /**
     * When true, the back button calls onBackPressed; a subclass sets it false to send the click
     * to leftClick instead.
     */
    protected boolean back = true;
    /**
     * Static, so one switch covers every activity built on this class; when it is true, each new
     * activity adds the overlay at the end of setContentView.
     */
    protected static boolean nightModeEnable = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The order below matters. Both layouts are inflated, the subclass root goes into the
        // frame's container, and only then is the frame set as window content, so the getView
        // lookups that follow find views in the frame.
        AppManager.getAppManager().addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mBaseBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_base, null, false);
        // Inflated without a parent, so match-parent RelativeLayout params are set by hand before
        // it is added to the container.
        bindingView = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        bindingView.getRoot().setLayoutParams(params);
        RelativeLayout mContainer = mBaseBinding.getRoot().findViewById(R.id.container);
        mContainer.addView(bindingView.getRoot());  //新建的View
        getWindow().setContentView(mBaseBinding.getRoot());
        setStatusBar();

        llProgressBar = getView(R.id.ll_progress_bar);
        refresh = getView(R.id.ll_error_refresh);//错误页
        ImageView img = getView(R.id.img_progress);
        // The cast expects img_progress to hold an AnimationDrawable. The animation starts at once
        // because the content is hidden further down, leaving the screen in its loading state.
        mAnimationDrawable = (AnimationDrawable) img.getDrawable();
        if (!mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }
        setToolBar();
        // Tapping the error page returns to the loading state before asking the subclass to reload
        // through onRefresh.
        refresh.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showLoading();
                onRefresh();
            }
        });
        // Content stays hidden until the subclass calls showContentView.
        bindingView.getRoot().setVisibility(View.GONE);
        searchViewEventResponse();
        /********************************夜间模式*******************************/
        if (nightModeEnable) {
            setNightMode(nightModeEnable);
        }
    }

    /**
     * 搜索框事件监听
     */
    private void searchViewEventResponse() {
        mBaseBinding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchEvent(query);
                // Besides the subclass hook, the query is posted on RxBusHelper inside a
                // NotifyBean with an empty first argument, so other listeners receive it too.
                RxBusHelper.post(new NotifyBean("",query));
                // Returning false leaves the SearchView to run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    protected void searchEvent(String queryKeys) {

    }

    /**
     * 设置ToolBar
     */
    protected void setToolBar() {
        setSupportActionBar(mBaseBinding.toolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            // The action bar's own title and up arrow are switched off; titles go to titleTv and
            // back is handled by the separate backBtn.
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        mBaseBinding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus() can return null when no view has focus. The catch prints that
                // error, and the back action below still runs.
                try {
                    //返回前先隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        ( (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (back) {
                    onBackPressed();
                } else {
                    leftClick();
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // The toolbar's own title is blanked so the text shows only in titleTv.
        mBaseBinding.toolBar.setTitle("");
        mBaseBinding.titleTv.setText(title);
    }

    /**
     * @param rightTitle 设置右边 标题
     */
    public void setRightTitle(CharSequence rightTitle) {
        mBaseBinding.titlebarRightTv.setText(rightTitle);
    }

    /**
     * 设置顶部右侧标题颜色
     */
    public void setRightTitleBlackColor() {
        mBaseBinding.titlebarRightTv.setTextColor(getResources().getColor(R.color.text_main_color));
    }

    /**
     * 设置左侧标题
     *
     * @param leftTitle 左标题
     */
    public void setLeftTitle(CharSequence leftTitle) {
        mBaseBinding.leftTitleTv.setText(leftTitle);
    }

    /**
     * 全屏，并把标题显示在ToolBar上
     *
     * @param title 标题
     */
    public void setToolbarTitle(CharSequence title) {
        // Opposite of setTitle: the window goes full screen, the text moves onto the toolbar title
        // and titleTv is emptied.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mBaseBinding.toolBar.setTitle(title);
        mBaseBinding.titleTv.setText("");
    }

    protected void hideBackBtn() {
        mBaseBinding.backBtn.setVisibility(View.GONE);
    }

    /**
     * 展示加载界面
     */
    protected void showLoading() {
        // Each change is guarded by a check of the current state, so repeated calls only touch
        // views that differ; the content and the error page are both hidden.
        if (llProgressBar.getVisibility() != View.VISIBLE)
            llProgressBar.setVisibility(View.VISIBLE);
        if (!mAnimationDrawable.isRunning())
            mAnimationDrawable.start();
        if (bindingView.getRoot().getVisibility() != View.GONE)
            bindingView.getRoot().setVisibility(View.GONE);
        if (refresh.getVisibility() != View.GONE)
            refresh.setVisibility(View.GONE);
    }

    /**
     * 设置ToolBar可见性
     */
    protected void hideToolBar(int visibility) {
        mBaseBinding.toolBar.setVisibility(visibility);
    }

    protected void setBindingView(SV bindingView) {
        this.bindingView = bindingView;
    }

    /**
     * 展示内容界面
     */
    public void showContentView() {
        if (llProgressBar.getVisibility() != View.GONE)
            llProgressBar.setVisibility(View.GONE);
        if (mAnimationDrawable.isRunning())
            mAnimationDrawable.stop();
        if (refresh.getVisibility() != View.GONE)
            refresh.setVisibility(View.GONE);
        if (bindingView.getRoot().getVisibility() != View.VISIBLE)
            bindingView.getRoot().setVisibility(View.VISIBLE);

    }

    /**
     * 展示错误页面
     */
    protected void showError() {
        // Hides the loading panel and the content and stops the animation, leaving the error page
        // that leads back to onRefresh.
        if (llProgressBar.getVisibility() != View.GONE)
            llProgressBar.setVisibility(View.GONE);
        if (mAnimationDrawable.isRunning())
            mAnimationDrawable.stop();
        if (refresh.getVisibility() != View.VISIBLE)
            refresh.setVisibility(View.VISIBLE);
        if (bindingView.getRoot().getVisibility() != View.GONE)
            bindingView.getRoot().setVisibility(View.GONE);
    }

    /***
     * 设置右边按钮图片
     *
     */
    public void setRightBtn(int icon) {
        mBaseBinding.titlebarRightTv.setVisibility(View.VISIBLE);
        // The icon becomes the background of the right title text view, not the rightBtn image
        // button that setRightBtnImage fills.
        mBaseBinding.titlebarRightTv.setBackgroundDrawable(getResources().getDrawable(icon));
    }


    /**
     * 设置右边按钮
     *
     * @param icon 图片资源ID
     */
    public void setRightBtnImage(int icon) {
        mBaseBinding.rightBtn.setVisibility(View.VISIBLE);
        mBaseBinding.rightBtn.setImageResource(icon);
    }


    /**
     * A public method taking a View, the signature a layout's onClick attribute can call; it
     * forwards to the rightClick hook.
     */
    public void titleRightClick(View view) {
        rightClick();
    }

    /**
     * 默认右边按钮点击事件
     */
    protected void rightClick() {

    }

    public void titleLeftClick(View view) {
        leftClick();
    }


    /**
     * 默认左边按钮点击事件
     */
    protected void leftClick() {

    }

    /**
     * 点击错误页刷新事件
     */
    protected void onRefresh() {
    }


    /**
     * Closes the loading dialog, marks HAS_DEAL_FOLLOW true and always returns an empty string;
     * the response body is not read.
     */
    public String handResponse(ResponseBody responseBody) {
        LoadingDialog.cancelDialogForLoading();
        String response = "";
        try {
            AppConstant.HAS_DEAL_FOLLOW = true;//是否有做过关注/收藏操作
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * String 转换 JSON
     *
     * @param response 请求结果
     */
    protected void handleJSON(String response) {

    }

    @Override
    protected void onDestroy() {
        // The night overlay belongs to this activity's window and goes with it.
        setNightMode(false);
        super.onDestroy();
    }

    /**
     * Adds or removes a half-transparent view on top of the window. mIsAddedView makes each
     * direction run only once, so repeating a call with the same value does nothing.
     */
    protected void setNightMode(boolean isNight) {
        if (isNight) {
            //添加Window的夜间模式
            if (!mIsAddedView) {
                // The not-touchable and not-focusable flags let touches and focus pass through the
                // dimming layer to the activity underneath.
                mNightViewParam = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSPARENT);
                mWindowManager = getWindowManager();
                mNightView = new View(this);
                mNightView.setBackgroundResource(R.color.with_fifty_black_transparent);
                mWindowManager.addView(mNightView, mNightViewParam);
                mIsAddedView = true;
            }
        } else {
            // The references are cleared after removal, so a later call with true builds a fresh
            // overlay.
            if (mIsAddedView && mNightView != null) {
                //移去夜间模式蒙层
                mWindowManager.removeViewImmediate(mNightView);
                mWindowManager = null;
                mNightView = null;
                mIsAddedView = false;
            }
        }
    }

    /**
     * Returns true only when code is "000" or "0". On success it toasts message, or msg if message
     * is empty, and finishes the activity if asked. A null response or empty code counts as
     * failure: it toasts the response's message, falling back to errorMessage. Example: code "1"
     * with an empty message shows errorMessage and returns false.
     */
    public boolean dealResponse(BaseResponse baseResponse, String errorMessage, boolean finish) {
        boolean success = false;
        if (baseResponse != null && !TextUtils.isEmpty(baseResponse.code) &&
                (baseResponse.code.equals("000") || baseResponse.code.equals("0"))) {
            if (!TextUtils.isEmpty(baseResponse.message))
                showShortToast(baseResponse.message);
            else if (!TextUtils.isEmpty(baseResponse.msg))
                showShortToast(baseResponse.msg);
            success = true;
            if (finish) {
                finish();
            }
        } else {
            if (baseResponse != null && !TextUtils.isEmpty(baseResponse.message))
                showShortToast(baseResponse.message);
            else
                showShortToast(errorMessage);
        }
        return success;
    }

    /**
     * Same success test as dealResponse, but success is silent; a failure still toasts the
     * response message or errorMessage.
     */
    public boolean dealResponseWithOutToast(BaseResponse baseResponse, String errorMessage, boolean finish) {
        boolean success = false;
        if (baseResponse != null && !TextUtils.isEmpty(baseResponse.code) &&
                (baseResponse.code.equals("000") || baseResponse.code.equals("0"))) {

            success = true;
            if (finish)
                finish();
        } else {
            if (baseResponse != null && !TextUtils.isEmpty(baseResponse.message))
                showShortToast(baseResponse.message);
            else
                showShortToast(errorMessage);
        }
        return success;
    }

    /**
     * Same success test with no toast either way, so a failure only returns false.
     */
    public boolean dealResponseNoToast(BaseResponse baseResponse, String errorMessage, boolean finish) {
        boolean success = false;
        if (baseResponse != null && !TextUtils.isEmpty(baseResponse.code) &&
                (baseResponse.code.equals("000") || baseResponse.code.equals("0"))) {

            success = true;
            if (finish) {
                finish();
            }
        }
        return success;
    }


}
