/*
 * Registration screen that takes a phone number, an SMS code and a password, and reads third-party
 * binding data from the launching extras. Text watchers keep the finish button's colour in step
 * with the inputs. Asking for a code first checks the number with the server, then sends the code
 * and starts a 60-second countdown on the code button. Submitting checks the code and opens
 * CompleteUserInfoActivity with request 100; when that returns OK, the credentials are saved to
 * preferences and this screen finishes with OK. Every network call runs on the io scheduler and
 * delivers its result on the main thread.
 */
package com.ixlano.storytree.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.sylevo.mobile.commonlibrary.util.CommonUtils;
import com.sylevo.mobile.commonlibrary.util.StringUtil;
import com.ixlano.storytree.R;
import com.ixlano.storytree.databinding.ActivityRegisterBinding;
import com.ixlano.storytree.listener.TextWatchListener;
import com.ixlano.storytree.service.ServiceApi;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 功    能：注册界面
 */

public class RegisterActivity extends BaseActivity<ActivityRegisterBinding> {

    /**
     * telephone, pwd and sureCode hold the trimmed text of the three fields, refreshed by the
     * watchers and click handlers and read later by the requests and saveLoginPreference.
     */
    private String telephone;
    private String pwd;
    private String sureCode;
    /**
     * Filled from the launching intent's extras; threeUserId is also overwritten by both
     * third-party auth callbacks.
     */
    private boolean bind;
    private String threeUserId;
    private String loginByThreeType;
    private String accessToken;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        SpannableString spannableString = new SpannableString(getString(R.string.reister_agree_protocol));
        // Colours only characters 0 to 6 of the agreement string gray, since the end index 7 is
        // exclusive; the string must be at least seven characters long or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray_color)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bindingView.agreeProtocol.setText(spannableString);

        // With extras present, bind decides whether the title becomes the binding title; the
        // register title is set only when there are no extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            bind = getIntent().getExtras().getBoolean("bind");
            threeUserId = getIntent().getExtras().getString("threeUserId");
            loginByThreeType = getIntent().getExtras().getString("loginByThreeType");
            accessToken = getIntent().getExtras().getString("access_token");

            if (bind) {
                setTitle("用户绑定");
            }
        } else {
            setTitle(getString(R.string.register));
        }
        showContentView();
        initEditWatch();
    }

    /**
     * The phone watcher also caches telephone; all three watchers then rerun judgeEditInput, so
     * the button colour follows every edit in any field.
     */
    private void initEditWatch() {
        bindingView.telephoneEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                telephone = bindingView.telephoneEt.getText().toString().trim();
                judgeEditInput();
            }
        });
        bindingView.pwdEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                judgeEditInput();
            }
        });
        bindingView.sureCodeEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                judgeEditInput();
            }
        });
    }

    /**
     * Rereads all three fields, so sureCode and pwd are current only after some edit or click. The
     * button text turns white only when every field is non-empty and the phone passes isMobile; a
     * filled form with an invalid number keeps the hint colour. Only the colour changes, so
     * nextStep repeats its own checks.
     */
    private void judgeEditInput() {
        telephone = bindingView.telephoneEt.getText().toString().trim();
        sureCode = bindingView.sureCodeEt.getText().toString().trim();
        pwd = bindingView.pwdEt.getText().toString().trim();

        if (!TextUtils.isEmpty(telephone) && !TextUtils.isEmpty(sureCode) && !TextUtils.isEmpty(pwd)) {
            if (CommonUtils.isMobile(telephone)) {
                bindingView.finishBtn.setTextColor(getResources().getColor(R.color.white));
            } else {
                bindingView.finishBtn.setTextColor(getResources().getColor(R.color.login_btn_text_hint));
            }
        } else {
            bindingView.finishBtn.setTextColor(getResources().getColor(R.color.login_btn_text_hint));
        }
    }

    /**
     * Click handler for the code button; the number is checked locally first, so an invalid number
     * only shows the format toast and sends no request.
     */
    public void getSureCode(View view) {
        telephone = bindingView.telephoneEt.getText().toString().trim();
        if (CommonUtils.isMobile(telephone)) {
            checkTelephone();
        } else {
            showShortToast(getString(R.string.telephone_format_error));
        }
    }

    /**
     * First step of the code request. The non-cancelable loading dialog stays up across this call
     * and sendPhoneCheck, and is dismissed in the later callbacks.
     */
    private void checkTelephone() {
        LoadingDialog.showDialogForLoading(this, "手机号码验证中，请稍候,,.", false);
        Map<String, Object> map = new HashMap<>();
        map.put("username", telephone);
        String input = AESOperator.composeJson(map);
        ServiceApi.gitSingleton()
                .checkphone(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        getSureCode(response);
                    }
                }, this::handleError);
    }

    /**
     * When dealResponseWithOutToast accepts the check response, the code is sent. Otherwise the
     * number is treated as already registered: the dialog closes and a toast says so.
     */
    private void getSureCode(BaseResponse response) {
        if (dealResponseWithOutToast(response, "手机号码校验失败", false)) {
            Map<String, Object> map = new HashMap<>();
            map.put("username", telephone);
            String input = AESOperator.composeJson(map);
            ServiceApi.gitSingleton().sendPhoneCheck(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handgetSureCodeResponse, this::handleError);
        } else {
            LoadingDialog.cancelDialogForLoading();
            showShortToast("此手机号码已注册过，请换一个手机号码再注册");
        }
    }

    /**
     * Only a successful send starts the countdown, so a failed request leaves the code button
     * clickable for another try.
     */
    private void handgetSureCodeResponse(BaseResponse responseBody) {
        LoadingDialog.cancelDialogForLoading();

        if (dealResponse(responseBody, "获取验证码失败", false)) {
            refreshTimer();
        }
    }

    /**
     * Field presence is checked first, then the cached phone number, then the password. The
     * password must pass isLetterOrDigit and have at least 6 characters, so "abc12" is rejected
     * for its length.
     */
    public void nextStep(View view) {
        pwd = bindingView.pwdEt.getText().toString().trim();
        if (!StringUtil.isEmpty(bindingView.telephoneEt, getString(R.string.username))
                && !StringUtil.isEmpty(bindingView.pwdEt, getString(R.string.password))
                && !StringUtil.isEmpty(bindingView.sureCodeEt, getString(R.string.sure_code))) {
            if (!CommonUtils.isMobile(telephone)) {
                showShortToast(getString(R.string.telephone_format_error));
            } else if (!CommonUtils.isLetterOrDigit(pwd) || pwd.length() < 6) {
                showShortToast("密码必须包含字母或数字且长度不得小于6位");
            } else {
                checkCheckCode();
            }
        }
    }

    /**
     * Sends the cached phone number and code; unlike checkTelephone, this subscription is
     * registered with addDisposable.
     */
    private void checkCheckCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("username", telephone);
        map.put("code", sureCode);
        LoadingDialog.showDialogForLoading(this);
        String input = AESOperator.composeJson(map);
        addDisposable(ServiceApi.gitSingleton().checkCode(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleRegisterResponse, this::handleError));
    }

    /**
     * A valid code passes the phone number, code and password to the next screen. onActivityResult
     * matches request code 100 to complete registration.
     */
    private void handleRegisterResponse(BaseResponse responseBody) {
        LoadingDialog.cancelDialogForLoading();
        if (dealResponse(responseBody, "验证码输入不正确", false)) {
            Bundle bundle = new Bundle();
            bundle.putString("telephone", telephone);
            bundle.putString("sureCode", sureCode);
            bundle.putString("pwd", pwd);
            bundle.putBoolean("fromRegister", true);
            startActivityForResult(CompleteUserInfoActivity.class, bundle, 100);
        }
    }

    /**
     * Writes the username and password to the private "login_set" preferences; each value uses its
     * own editor and an asynchronous apply.
     */
    private void saveLoginPreference() {
        SharedPreferences preferences = getSharedPreferences("login_set", Context.MODE_PRIVATE);
        preferences.edit().putString("username", telephone).apply();
        preferences.edit().putString("password", pwd).apply();
    }

    /**
     * Emits 60 down to 0, one value per second, so the button comes back after about 61 seconds.
     * An interrupted sleep skips that tick's value and the loop keeps going until the countdown is
     * disposed.
     */
    private void refreshTimer() {
        // Disabled before the first tick arrives, because the first value is emitted only after a
        // one-second sleep.
        bindingView.sureCodeTv.setClickable(false);
        addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // The isDisposed check ends the loop once the subscription is disposed, instead of
                // sleeping through the remaining ticks.
                for (int i = 60; i >= 0 && !emitter.isDisposed(); i--) {
                    try {
                        Thread.sleep(1000);
                        emitter.onNext(i);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Ticks above zero show the remaining seconds and keep the view
                        // unclickable. Only the final 0 restores the retry text, the main colour
                        // and clickability.
                        bindingView.sureCodeTv.setClickable(!(integer > 0));
                        bindingView.sureCodeTv.setBackgroundDrawable(integer > 0 ? getResources().getDrawable(R.drawable.blue_rectange) : getResources().getDrawable(R.drawable.sure_code_bg));
                        if (integer > 0) {
                            bindingView.sureCodeTv.setTextColor(getResources().getColor(R.color.input_hint_color));
                            String content = integer + "S后可重新发送";
                            bindingView.sureCodeTv.setText(content);
                            bindingView.sureCodeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.sure_code_bg));
                        } else {
                            bindingView.sureCodeTv.setText(getString(R.string.reget_sure_code));
                            bindingView.sureCodeTv.setTextColor(getResources().getColor(R.color.main_color));
                            bindingView.sureCodeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.sure_code_countdown_bg));
                        }
                    }
                }));
    }

    public void userProtocol(View view) {
        startActivity(UserProtocolActivity.class);
    }

    /**
     * Only RESULT_OK is handled. Request 100 saves the credentials and passes OK back to the
     * caller; any other request code goes to UMShareAPI so its auth flow can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                saveLoginPreference();
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void loginWeixin(View view) {
        showShortToast(getString(R.string.developing));
    }

    public void loginWeibo(View view) {
        showShortToast(getString(R.string.developing));
    }

    public void loginQQ(View view) {
        showShortToast(getString(R.string.developing));
    }

    /**
     * Starts OAuth for the given platform; the results arrive in authListener.
     */
    private void loginByThree(SHARE_MEDIA platform) {
        UMShareAPI.get(this).doOauthVerify(this, platform, authListener);
    }

    /**
     * Shows a cancelable dialog while authorizing. On completion it takes the user id from
     * "unionid" for WEIXIN and from "uid" otherwise, then requests the platform profile through
     * getInfoAuthListener. Error and cancel close the dialog and show a toast.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LoadingDialog.showDialogForLoading(RegisterActivity.this, getString(R.string.auth), true);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LoadingDialog.cancelDialogForLoading();
            if (platform == SHARE_MEDIA.WEIXIN) {
                threeUserId = data.get("unionid");
            } else {
                threeUserId = data.get("uid");
            }
            String token = data.get("access_token");

            UMShareAPI.get(RegisterActivity.this).getPlatformInfo(RegisterActivity.this, platform, getInfoAuthListener);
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

    /**
     * Profile callback; on completion it sets threeUserId from the profile's "uid" key, replacing
     * the id the auth step stored.
     */
    UMAuthListener getInfoAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String text = "";
            Iterator<String> iterator = data.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                text += (key + " : " + data.get(key) + "\n");
            }
            threeUserId = data.get("uid");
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases UMShareAPI resources held for this activity after the base class teardown.
        UMShareAPI.get(this).release();
    }
}
