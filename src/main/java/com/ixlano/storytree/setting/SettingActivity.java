/*
 * Builds a settings list of seven fixed rows and routes taps by row position to font size, phone
 * change, help, user agreement, about and cache clearing. The labels added in loadData and the
 * position checks in the bind and click code must stay in the same order. Cache clearing and
 * logout each use a bottom dialog that is built on first use and reused afterwards. Logout asks
 * the server to take the employee offline when EMPLOY_ID is set, finishes every activity, blanks
 * the saved credentials and static session fields, then opens the login screen.
 */
package com.ixlano.storytree.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.baseapp.AppManager;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.service.ServiceApi;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.sylevo.mobile.commonlibrary.util.DataCleanManager;
import com.ixlano.storytree.R;
import com.ixlano.storytree.databinding.ActivitySettingBinding;
import com.ixlano.storytree.databinding.SettingDialogBinding;
import com.ixlano.storytree.databinding.SettingItemBinding;
import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.login.UserProtocolActivity;
import com.ixlano.storytree.util.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 描述： 设置界面
 */

public class SettingActivity extends BaseActivity<ActivitySettingBinding> {
    /**
     * Position in this adapter decides both how a row is drawn and what a tap on it does.
     */
    private BaseRecyclerViewAdapter<String, SettingItemBinding> adapter;
    private Dialog logoutDialog;
    /**
     * Text shown on row 6; it stays null if reading the size fails, and becomes "0M" after a
     * clear.
     */
    private String cacheSize;
    /**
     * Built lazily by showClearCache and kept so later taps reuse the same dialog.
     */
    private Dialog clearCacheDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        showContentView();
        setTitle(getString(R.string.setting));
        // The adapter must exist before loadData adds rows to it.
        initAdapter();
        loadData();
        // Errors while measuring the cache are printed and ignored, so the screen still opens.
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(SettingActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A logged-out user sees a login prompt on the button, which logoutClick then handles by
        // opening the login screen.
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            bindingView.loginBtn.setText("请登录");
        }
    }

    private void initAdapter() {
        adapter = new BaseRecyclerViewAdapter<String, SettingItemBinding>(R.layout.setting_item) {
            @Override
            public void onNewBindViewHolder(String object, int position, SettingItemBinding binding) {
                binding.content.setText(object);
                // Row 0 (notifications) shows a switch instead of the arrow, and the switch is set
                // checked on every bind.
                binding.switchTv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                if (position == 0) {
                    binding.switchTv.setChecked(true);
                }
                binding.stepImg.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                // Only row 6 shows the cache size; every other row gets empty text so a recycled
                // view does not keep an old value.
                binding.textRight.setText(position == 6 ? cacheSize : "");
            }
        };
        bindingView.settingRv.setLayoutManager(new LinearLayoutManager(this));
        bindingView.settingRv.setAdapter(adapter);
        // Row 0 has no branch here, so a tap on that row opens nothing.
        adapter.setOnItemClickListener((view, position) -> {
            if (position == 1) {//更改字体大小
                startActivity(SettingFontActivity.class);
            } else if (position == 2) {//更换手机号
                // Changing the phone number needs a logged-in user; the row label is passed on as
                // the next screen's title.
                if (TextUtils.isEmpty(AppConstant.USER_ID)) {
                    showLogin();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", adapter.getItem(position));
                    startActivity(ChangeTelephoneActivity.class, bundle);
                }
            } else if (position == 3) {//帮助和反馈
                startActivity(HelpActivity.class);
            } else if (position == 4) {//用户协议
                startActivity(UserProtocolActivity.class);
            } else if (position == 5) {//关于
                startActivity(AbountActivity.class);
            } else if (position == 6) {//清理缓存
                showClearCache();
            }
        });
    }

    private void loadData() {
        adapter.add("接收通知消息");
        adapter.add("更改字体大小");
        adapter.add("更换手机号");
        adapter.add("帮助和反馈");
        adapter.add("用户协议");
        adapter.add("关于");
        adapter.add("清理缓存");

    }

    /**
     * 展示清理缓存弹窗
     */
    private void showClearCache() {
        // The dialog and its listeners are created once; later calls just show it again.
        if (clearCacheDialog == null) {
            SettingDialogBinding settingDialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.setting_dialog, null, false);
            settingDialogBinding.sureTv.setText(getString(R.string.confirm));
            clearCacheDialog = LoadingDialog.initBottomDialog(this, settingDialogBinding.getRoot());
            settingDialogBinding.cancelTv.setOnClickListener(v -> {
                clearCacheDialog.dismiss();
            });
            settingDialogBinding.sureTv.setOnClickListener(v -> {
                clearCacheDialog.dismiss();
                // After clearing, cacheSize is set to a fixed "0M" rather than measured again, and
                // notifyDataSetChanged redraws row 6 with it.
                DataCleanManager.clearAllCacheNew(SettingActivity.this);
                cacheSize = "0M";
                adapter.notifyDataSetChanged();
            });
        }
        clearCacheDialog.show();
    }

    /**
     * 退出登录
     */
    public void logoutClick(View view) {
        // With no user, the button acts as a login entry instead of a logout.
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromNoLogin", true);
            startActivity(LoginActivity.class, bundle);
        } else {
            if (logoutDialog == null) {
                SettingDialogBinding settingDialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.setting_dialog, null, false);
                settingDialogBinding.sureTv.setText(getString(R.string.logout));
                logoutDialog = LoadingDialog.initBottomDialog(this, settingDialogBinding.getRoot());
                settingDialogBinding.cancelTv.setOnClickListener(v -> {
                    logoutDialog.dismiss();
                });
                settingDialogBinding.sureTv.setOnClickListener(v -> {
                    logoutDialog.dismiss();
                    // stopApp only starts an asynchronous request; the steps below run without
                    // waiting for its reply.
                    stopApp(); //下线
                    // All open activities, including this one, are finished before the login
                    // screen is started from here.
                    AppManager.getAppManager().finishAllActivity();
                    // Username and password are overwritten with empty strings in the login_set
                    // preferences, the same file where SettingFontActivity keeps fontsize, which
                    // is left as it is.
                    SharedPreferences preferences = getSharedPreferences("login_set", Context.MODE_PRIVATE);
                    preferences.edit().putString("username", "").apply();
                    preferences.edit().putString("password", "").apply();
                    // 清空用户账号信息
                    AppConstant.USER_ID = "";
                    AppConstant.INPUT_WITH_USERNAME = "";
                    // The activity-related static fields are reset to 0 along with the user fields
                    // above.
                    Constants.isActivity = 0;
                    Constants.activityId = 0;
                    Bundle bundle = new Bundle();
                    // fromSetting marks this start as coming from logout, unlike the fromNoLogin
                    // flag used by the other login prompts.
                    bundle.putBoolean("fromSetting", true);
                    startActivity(LoginActivity.class, bundle);
                });
            }
            logoutDialog.show();
        }

    }

    /**
     * 退出下线
     */
    private void stopApp() {
        // No request is sent when EMPLOY_ID is empty; the body is a map holding only employId,
        // turned into the request string by AESOperator.composeJson.
        if (!TextUtils.isEmpty(AppConstant.EMPLOY_ID)) {
            Map<String, Object> map = new HashMap<>();
            map.put("employId", AppConstant.EMPLOY_ID);
            String input = AESOperator.composeJson(map);
            // The call runs on the IO scheduler, and its result or error is delivered on the main
            // thread.
            ServiceApi.gitSingleton().stop(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handStopResponse, this::handleError);
        }
    }

    /**
     * 退出下线后的操作
     */
    private void handStopResponse(BaseResponse result) {
        // A successful reply is otherwise ignored; only a loading dialog is closed.
        LoadingDialog.cancelDialogForLoading();
    }
    /**
     * Shows the same not-logged-in prompt as the help screens and opens login with fromNoLogin.
     */
    private void showLogin() {
        showShortToast("您还未登录，请先登录");
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromNoLogin", true);
        startActivity(LoginActivity.class, bundle);
    }
}
