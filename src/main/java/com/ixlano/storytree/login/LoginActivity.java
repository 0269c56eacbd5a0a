/*
 * Drives the phone-number login screen: it prefills account, password and a circular avatar from
 * the "login_set" preferences, and enables the login button only while both trimmed fields are
 * non-empty. A click clears the global session fields, asks for external-storage write permission
 * on Android 6 and later, and sends the username with the MD5 of the password to the server. A
 * "000" reply saves the credentials, copies session data into AppConstant and Constants, and fires
 * a separate start request. It then either opens MainActivity or, when launched with fromNoLogin,
 * fetches the user info and closes. The Umeng listeners chain an OAuth verify into a platform-info
 * request that ends in loginToServer.
 */
package com.ixlano.storytree.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.sylevo.mobile.commonlibrary.util.CommonUtils;
import com.sylevo.mobile.commonlibrary.util.StringUtil;
import com.sylevo.mobile.commonlibrary.view.GlideCircleTransform;
import com.ixlano.storytree.MainActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.LoginResponse;
import com.ixlano.storytree.bean.StartResponse;
import com.ixlano.storytree.bean.UserInfo;
import com.ixlano.storytree.databinding.ActivityLoginBinding;
import com.ixlano.storytree.listener.TextWatchListener;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.util.Constants;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity<ActivityLoginBinding> {
    /**
     * Picks the third-party branch in loginToServer; loginBtnClick resets it to false with an
     * empty loginByThreeType, so a button login takes the username and password branch.
     */
    private boolean fromThreeLogin = false;
    /**
     * Read from the launch extras; after a successful login it decides between opening
     * MainActivity and fetching user info, then finishing back to the caller.
     */
    private boolean fromNoLogin = false;
    /**
     * When true, getLoginPreference leaves the password field unfilled instead of restoring the
     * saved password.
     */
    private boolean fromSetting = false;
    protected SharedPreferences preferences;
    private String userName, password; //用户输入的手机号及密码
    /**
     * avatarUrl holds the raw stored "name;url" value written by handleUserInfo; avatarWithName
     * and avatar_url are its two halves, and the saved picture shows only while the account field
     * equals avatarWithName.
     */
    private String threeUserId, access_token, loginByThreeType, avatarUrl, avatar_url, avatarWithName;
    /**
     * Shared by every avatar load: center crop, circle transform, and the default head icon while
     * loading.
     */
    private RequestOptions options;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        back = false;
        UMShareAPI.get(this);
        Config.DEBUG = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Opened before getLoginPreference reads it; saveLoginPreference and handleUserInfo write
        // to the same file.
        preferences = getSharedPreferences("login_set", MODE_PRIVATE);
        setTitle(getString(R.string.login));

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Both flags stay false when there are no extras, so a bare launch behaves as a
                // normal login that ends in MainActivity.
                fromSetting = getIntent().getExtras().getBoolean("fromSetting", false);
                fromNoLogin = getIntent().getExtras().getBoolean("fromNoLogin", false);
            }
        }

        // Must be built before getLoginPreference, which loads the avatar with these options.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.login_head_icon)
                .transform(new GlideCircleTransform(this));
        showContentView();
        // Prefill runs before the watchers are attached, so its setText calls do not fire them on
        // first creation; getLoginPreference ends with its own judgeEditInput to set the button
        // state.
        getLoginPreference();
        initEditWatch();
        judgeEditInput();
        CommonUtils.setEditTextInhibitInputSpeChat(bindingView.pwdEt);
    }

    @Override
    protected void rightClick() {
        startActivity(RegisterActivity.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the saved account so a reused instance shows the latest values; the fromSetting
        // and fromNoLogin flags keep what onCreate read.
        getLoginPreference();
    }

    private void initEditWatch() {
        bindingView.accountEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Stored untrimmed here, but judgeEditInput below overwrites it with the trimmed
                // text, so " 138 " ends up as "138".
                userName = bindingView.accountEt.getText().toString();
                if (!TextUtils.isEmpty(userName)) {
                    bindingView.accountPrompt.setVisibility(View.GONE);
                } else {
                    bindingView.accountPrompt.setVisibility(View.VISIBLE);
                }
                judgeEditInput();
                // Swaps the avatar only when a stored avatar exists; avatarWithName is set
                // together with avatar_url, so it is non-null here. With a stored "name;url",
                // typing exactly that name shows the url, and any other text reverts to the
                // default icon.
                if (!TextUtils.isEmpty(avatar_url)) {
                    if (avatarWithName.equals(userName)) {
                        Glide.with(LoginActivity.this).load(avatar_url).apply(options).into(bindingView.photographerRiv);
                    } else {
                        Glide.with(LoginActivity.this).load(R.mipmap.login_head_icon).apply(options).into(bindingView.photographerRiv);
                    }
                }
            }
        });
        bindingView.pwdEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                judgeEditInput();
            }
        });
    }

    /**
     * Also refreshes the trimmed userName and password fields that loginBtnClick and loginToServer
     * read, so input of only spaces counts as empty and leaves the button unclickable with the
     * hint colour.
     */
    private void judgeEditInput() {
        userName = bindingView.accountEt.getText().toString().trim();
        password = bindingView.pwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            bindingView.loginBtn.setTextColor(getResources().getColor(R.color.login_btn_text_hint));
            bindingView.loginBtn.setClickable(false);
        } else {
            bindingView.loginBtn.setTextColor(getResources().getColor(R.color.white));
            bindingView.loginBtn.setClickable(true);
        }
    }


    /**
     * 从本地获取上次登录携带的用户名及密码  手机号
     */
    private void getLoginPreference() {
        // Missing keys give empty strings, which leave the fields and the avatar at their
        // defaults.
        userName = preferences.getString("username", "");
        password = preferences.getString("password", "");
        avatarUrl = preferences.getString("useravatar", "");
        // Replaces the global AppConstant.WEIXIN_APPSECRET with the stored value, keeping the
        // current value when nothing is stored.
        AppConstant.WEIXIN_APPSECRET = preferences.getString(AppConstant.LOGIN_WEIXIN, AppConstant.WEIXIN_APPSECRET);
        if (!TextUtils.isEmpty(userName)) {
            bindingView.accountEt.setText(userName);
            bindingView.accountPrompt.setVisibility(View.GONE);
        }
        if (!fromSetting) {
            bindingView.pwdEt.setText(preferences.getString("password", ""));
        }

        if (!TextUtils.isEmpty(avatarUrl)) {
            // For "a;b" the split gives ["a","b"]; a value without ';' has length 1 and loads no
            // image, so the view keeps whatever it already showed.
            String[] avatarUrls = avatarUrl.split(";");
            if (avatarUrls != null && avatarUrls.length > 1) {
                avatarWithName = avatarUrls[0];
                avatar_url = avatarUrls[1];
                if (avatarUrls != null && avatarUrls.length > 0) {
                    if (avatarWithName.equals(userName)) {
                        Glide.with(this).load(avatar_url).apply(options).into(bindingView.photographerRiv);
                    } else {
                        Glide.with(this).load(R.mipmap.login_head_icon).apply(options).into(bindingView.photographerRiv);
                    }
                }
            }
        } else {
            Glide.with(this).load(R.mipmap.login_head_icon).apply(options).into(bindingView.photographerRiv);
        }
        judgeEditInput();
    }

    /**
     * 记住用户输入的用户名及密码
     */
    private void saveLoginPreference() {
        // Called only after a "000" login reply, storing the trimmed values captured by
        // judgeEditInput.
        preferences.edit().putString("username", userName).apply();
        preferences.edit().putString("password", password).apply();
    }

    /**
     * 登录
     */
    public void loginBtnClick(View view) {
        // Without a connection nothing else happens; with one, the global session fields are
        // cleared first so that data from an earlier user does not outlive a failed attempt.
        if (CommonUtils.validateInternet(this)) {
            AppConstant.USER_ID = "";
            ServiceApi.git = null;
            AppConstant.INPUT_WITH_USERNAME = "";
            AppConstant.USER_NICKNAME = "";
            AppConstant.USE_MEMBER_ID = "";
            Constants.USER_HEADURL = "";
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                // Only inputs that CommonUtils.isMobile accepts reach the server; anything else
                // just shows a toast.
                if (CommonUtils.isMobile(userName)) {
                    fromThreeLogin = false;
                    loginByThreeType = "";
                    // From API 23 the write permission is asked at runtime: a grant proceeds to
                    // login, a denial opens the settings dialog. Older versions log in straight
                    // away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        RxPermissions rxPermission = new RxPermissions(this);
                        rxPermission.request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> {
                            if (granted) {
                                loginToServer();
                            } else {
                                AskForPermission();
                            }
                        });
                    } else {
                        loginToServer();
                    }
                } else {
                    showShortToast("输入的用户名不是合法的手机号");
                }
            } else {
                showShortToast("请输入用户名及密码");
            }
        }

    }

    /**
     * 权限提示
     */
    private void AskForPermission() {
        // Cancel only closes the dialog. Settings opens this app's details page with request code
        // 100, which onActivityResult handles together with the register screen's result.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.write_external_storage));
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 100);
            }
        });
        builder.create().show();
    }

    /**
     * 登录
     */
    private void loginToServer() {
        String md5 = AESOperator.getMD5Value("123456");
        Log.e("md5", md5);
        if ((fromThreeLogin) && !TextUtils.isEmpty(loginByThreeType)) {
            if (!TextUtils.isEmpty(threeUserId)) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", loginByThreeType);
                map.put("openid", threeUserId);
                AESOperator.composeJson(map);
                LoadingDialog.showDialogForLoading(this);
            }
        } else {
            if (!StringUtil.isEmpty(bindingView.accountEt, getString(R.string.username)) && !StringUtil.isEmpty(bindingView.pwdEt, getString(R.string.password))) {
                Map<String, Object> map = new HashMap<>();
                map.put("username", userName);
                // The password is never sent as entered, only its MD5 value; composeJson turns the
                // map into the request string.
                map.put("password", AESOperator.getMD5Value(password));
                String data = AESOperator.composeJson(map);
                LoadingDialog.showDialogForLoading(this);
                // The request runs on the io scheduler and its result is delivered on the main
                // thread, because the handlers touch views and dialogs; addDisposable registers
                // the subscription with BaseActivity.
                addDisposable(ServiceApi.gitSingleton().login(data)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handLoginResponse, this::handleError));
            }
        }
    }

    /**
     * 登录返回结果
     */
    private void handLoginResponse(LoginResponse result) {
        // The loading dialog is dismissed first on every path; success requires a non-null result
        // whose code equals "000".
        LoadingDialog.cancelDialogForLoading();
        if (result != null && !TextUtils.isEmpty(result.code) && result.code.equals("000")) {
            saveLoginPreference();
            // USER_ID comes from the server reply, while USER_NAME and USER_PWD keep what was
            // typed.
            AppConstant.USER_ID = result.getUsername();  //电话号码
            AppConstant.USER_NAME = userName;
            AppConstant.USER_PWD = password;
            Constants.unReadCount = result.unread;
            // Fire-and-forget: the start request is not added via addDisposable, so its handler
            // can run after this screen has finished.
            startApp();
            if (!fromNoLogin) {
                LoadingDialog.cancelDialogForLoading();
                Intent intent = new Intent(this, MainActivity.class);
                Constants.isActivity = result.isActivity;
                Constants.activityId = result.activityId;
                startActivity(intent);
                finish();
            } else {
                // In the fromNoLogin case the screen stays open until handleUserInfo has stored
                // the profile, and only then finishes.
                addDisposable(ServiceApi.gitSingleton().info(AppConstant.fetchParamWithUserName())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleUserInfo, this::handleError));
            }

        } else {
            if (result != null && !TextUtils.isEmpty(result.message)) {
                showShortToast(result.message);
            } else {
                showShortToast("登录失败，请稍候再试");
            }
        }
    }


    /**
     * 获取用户信息
     */
    private void handleUserInfo(UserInfo userInfo) {
        // Saves "userName;headUrl" under "useravatar", the value getLoginPreference later splits
        // to pick the avatar. The screen finishes even when userInfo is null.
        LoadingDialog.cancelDialogForLoading();
        if (userInfo != null) {
            AppConstant.USER_NICKNAME = userInfo.getNickname();
            AppConstant.USE_MEMBER_ID = userInfo.getId();
            Constants.USER_HEADURL = userInfo.getHeadUrl();
            AppConstant.USER_LEVELNUM = userInfo.levelNum;
            preferences.edit().putString("useravatar", userName + ";" + Constants.USER_HEADURL).apply();
        }
        finish();
    }

    /**
     * 快速注册
     */
    public void fastRegister(View view) {
        // Uses request code 100, so a RESULT_OK return makes onActivityResult reload the saved
        // account, for example a newly registered one.
        startActivityForResult(RegisterActivity.class, 100);
    }

    /**
     * 返回
     */
    @Override
    protected void leftClick() {
        // The back action goes through the same permission gate as login before opening
        // MainActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermission = new RxPermissions(this);
            rxPermission.request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> {
                if (granted) {
                    startActivity(MainActivity.class);
                } else {
                    AskForPermission();
                }
            });
        } else {
            startActivity(MainActivity.class);
        }
    }

    /**
     * 微信登录
     */
    public void loginWeixin(View view) {
        // The three social-login buttons only show the "developing" toast and start no
        // authorization.
        showShortToast(getString(R.string.developing));
    }

    /**
     * 微博登录
     */
    public void loginWeibo(View view) {
        showShortToast(getString(R.string.developing));
    }

    /**
     * QQ登录
     */
    public void loginQQ(View view) {
        showShortToast(getString(R.string.developing));
    }


    /**
     * 第三方登录
     *
     * @param platform 第三方平台
     */
    private void loginByThree(SHARE_MEDIA platform) {
        // Starts Umeng OAuth for the platform; authListener receives the outcome.
        UMShareAPI.get(this).doOauthVerify(this, platform, authListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 100 with RESULT_OK reloads preferences and focuses the account field; every
        // other result is passed to Umeng so its OAuth callbacks can fire.
        if (resultCode == RESULT_OK && requestCode == 100) {
            getLoginPreference();
            bindingView.accountEt.requestFocus();
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Umeng instance taken in onCreate once this screen is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any loading dialog still showing when the screen comes back to the front.
        LoadingDialog.cancelDialogForLoading();
    }

    /**
     * On success it keeps the platform id (unionid for WEIXIN, uid otherwise) and the access
     * token, then requests the profile through getInfoAuthListener.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LoadingDialog.showDialogForLoading(LoginActivity.this, getString(R.string.auth), true);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LoadingDialog.cancelDialogForLoading();
            if (platform == SHARE_MEDIA.WEIXIN) {
                threeUserId = data.get("unionid");
            } else {
                threeUserId = data.get("uid");
            }
            access_token = data.get("access_token");
            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, platform, getInfoAuthListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showShortToast("失败：" + t.getMessage());
            LoadingDialog.cancelDialogForLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showShortToast("取消了");
            LoadingDialog.cancelDialogForLoading();
        }
    };

    UMAuthListener getInfoAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String text = "";
            for (String key : data.keySet()) {
                text += key + " : " + data.get(key) + "\n";
            }

            // Overwrites threeUserId with the profile's uid, replacing the unionid kept for
            // WEIXIN, before calling loginToServer.
            threeUserId = data.get("uid");
            loginToServer();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showShortToast("错误" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showShortToast("取消");
        }
    };


    /**
     * 找回密码
     */
    public void forgetPwd(View view) {
        startActivity(FindPwdActivity.class);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reacts only to AppConstant.EXTERNAL_STORAGE_REQ_CODE: a grant retries loginToServer, and
        // a denial shows the permission text as a toast.
        if (requestCode == AppConstant.EXTERNAL_STORAGE_REQ_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loginToServer();
            } else {
                showShortToast(getString(R.string.write_external_storage));
            }
        }
    }

    /**
     * Does nothing when userName is empty; otherwise sends only the username, and
     * handStartResponse receives the reply.
     */
    private void startApp() {
        if (!TextUtils.isEmpty(userName)) {
            Map<String, Object> map = new HashMap<>();
            map.put("username", userName);
            String data = AESOperator.composeJson(map);
            ServiceApi.gitSingleton().start(data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handStartResponse, this::handleError);
        }
    }

    /**
     * Also dismisses the loading dialog; employId is stored only on code "000", and any other
     * reply is ignored.
     */
    private void handStartResponse(StartResponse result) {
        LoadingDialog.cancelDialogForLoading();
        if (result != null && !TextUtils.isEmpty(result.code) && result.code.equals("000")) {
            AppConstant.EMPLOY_ID = result.employId;
        }
    }
}
