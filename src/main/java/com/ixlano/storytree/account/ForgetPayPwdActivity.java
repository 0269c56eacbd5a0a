/*
 * Resets the payment password through two ServiceApi calls. getSureCode validates the typed phone
 * number and requests a verification code for it, and on success refreshTimer locks the code
 * button into a countdown. Text watchers on the four inputs re-run judgeEditInput, which only
 * recolours the next button. nextStep checks every field again itself before sending the new
 * password and the code to paymentForget. The four String fields are re-read from the inputs each
 * time they are used, so they only ever hold the latest read.
 */
package com.ixlano.storytree.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.sylevo.mobile.commonlibrary.util.CommonUtils;
import com.sylevo.mobile.commonlibrary.util.StringUtil;
import com.ixlano.storytree.R;
import com.ixlano.storytree.databinding.ActivityForgetPayPwdBinding;
import com.ixlano.storytree.listener.TextWatchListener;
import com.ixlano.storytree.service.ServiceApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ForgetPayPwdActivity extends BaseActivity<ActivityForgetPayPwdBinding> {

    private String telephone;
    private String sureCode;
    private String newPwd;
    private String sureNewPwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pay_pwd);
        setTitle(getString(R.string.forget_pay_pwd));
        showContentView();
        initEditWatch();
    }

    /**
     * 获取验证码
     */
    public void getSureCode(View view) {
        telephone = bindingView.telephoneEt.getText().toString().trim();
        // The trimmed number must pass CommonUtils.isMobile before any request is made; otherwise
        // only a toast is shown and no loading dialog appears.
        if (CommonUtils.isMobile(telephone)) {
            LoadingDialog.showDialogForLoading(this);
            Map map = new HashMap();
            map.put("username", telephone);
            String input = AESOperator.composeJson(map);
            ServiceApi.gitSingleton().sendPhoneCheck(input).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handgetSureCodeResponse, this::handleError);
        } else {
            showShortToast(getString(R.string.telephone_format_error));
        }
    }

    private void handgetSureCodeResponse(BaseResponse baseResponse) {
        LoadingDialog.cancelDialogForLoading();
        // The countdown starts only when dealResponse returns true, so a failed request leaves the
        // button clickable.
        if (dealResponse(baseResponse, "获取验证码失败", false)) {
            refreshTimer();
        }
    }

    /**
     * Emits 60 down to 0, one value per second, on an io thread, so it takes about 61 s. The first
     * value arrives after 1 s, and the button is unclickable from the start. An interrupt skips
     * that second's value and the loop continues until the countdown is disposed.
     */
    private void refreshTimer() {
        // Disabled here at once, because the first countdown value only arrives after a one-second
        // sleep.
        bindingView.sureCodeTv.setClickable(false);
        addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // The loop checks isDisposed on each pass, so disposing the subscription stops the
                // countdown within about a second.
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
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {

                        // The button is clickable only at the final value 0; at 45, for example,
                        // it shows "45S后可重新发送" and ignores taps.
                        bindingView.sureCodeTv.setClickable(integer <= 0);
                        bindingView.sureCodeTv.setBackgroundDrawable(integer > 0 ? getResources().getDrawable(R.drawable.blue_rectange) : getResources().getDrawable(R.drawable.sure_code_bg));
                        if (integer > 0) {
                            bindingView.sureCodeTv.setTextColor(getResources().getColor(R.color.input_hint_color));
                            String content = integer + "S后可重新发送";

                            bindingView.sureCodeTv.setText(content);
                            // This replaces the background set two lines above, so every positive
                            // tick ends up showing sure_code_bg.
                            bindingView.sureCodeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.sure_code_bg));
                        } else {
                            bindingView.sureCodeTv.setText(getString(R.string.reget_sure_code));
                            bindingView.sureCodeTv.setTextColor(getResources().getColor(R.color.main_color));
                            bindingView.sureCodeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.sure_code_countdown_bg));
                        }

                    }
                }));
    }

    /**
     * 监听输入框内容变化
     */
    private void initEditWatch() {
        bindingView.telephoneEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                telephone = bindingView.telephoneEt.getText().toString().trim();
                judgeEditInput();
            }
        });
        // The password, code and confirmation fields all trigger the same full check, so changing
        // any field updates the button colour.
        bindingView.newPayPwdEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                judgeEditInput();
            }
        });
        bindingView.surePwdEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                judgeEditInput();
            }
        });
        bindingView.confirmPwdEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                judgeEditInput();
            }
        });

    }

    /**
     * 判断输入框是否都已填写
     */
    private void judgeEditInput() {
        telephone = bindingView.telephoneEt.getText().toString().trim();
        // The code is read from surePwdEt and the confirmation from confirmPwdEt, matching the
        // field pairs used in nextStep.
        sureCode = bindingView.surePwdEt.getText().toString().trim();
        newPwd = bindingView.newPayPwdEt.getText().toString().trim();
        sureNewPwd = bindingView.confirmPwdEt.getText().toString().trim();
        // All four trimmed values must be non-empty to get white text; only the colour changes,
        // and the button stays clickable either way.
        if (!TextUtils.isEmpty(telephone) && !TextUtils.isEmpty(sureCode) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(sureNewPwd)) {
            bindingView.nextBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            bindingView.nextBtn.setTextColor(getResources().getColor(R.color.login_btn_text_hint));
        }
    }

    /**
     * 重置密码
     */
    public void nextStep(View view) {
        telephone = bindingView.telephoneEt.getText().toString().trim();
        sureCode = bindingView.surePwdEt.getText().toString().trim();
        sureNewPwd = bindingView.confirmPwdEt.getText().toString().trim();
        newPwd = bindingView.newPayPwdEt.getText().toString().trim();
        // Each StringUtil.isEmpty check is given a field and its label and ends the method when it
        // returns true; the order phone, confirmation, code, new password sets which empty field
        // stops it first.
        if (StringUtil.isEmpty(bindingView.telephoneEt, getString(R.string.username))) {
            return;
        }
        if (StringUtil.isEmpty(bindingView.confirmPwdEt, getString(R.string.confirm_pwd))) {
            return;
        }
        if (StringUtil.isEmpty(bindingView.surePwdEt, getString(R.string.sure_code))) {
            return;
        }
        if (StringUtil.isEmpty(bindingView.newPayPwdEt, getString(R.string.new_pwd))) {
            return;
        }
        // Format, then match, then length: a new password "12345" with the same confirmation
        // passes the match check but fails 5 < 6.
        if (!CommonUtils.isMobile(telephone)) {
            showShortToast(getString(R.string.telephone_format_error));
            return;
        } else if (!newPwd.equals(sureNewPwd)) {
            showShortToast("确认密码需要与新密码一致");
            return;
        } else if (newPwd.length() < 6) {
            showShortToast("密码长度不得小于6位");
            return;
        }

        Map map = new HashMap();
        // The request carries the logged-in AppConstant.USER_ID; the typed phone number is used
        // here only for the format check.
        map.put("username", AppConstant.USER_ID);
        map.put("paymentCode", newPwd);
        map.put("dynamicCode", sureCode);
        String input = AESOperator.composeJson(map);
        LoadingDialog.showDialogForLoading(this);
        // The loading dialog is closed in the success lambda before dealResponse runs, and errors
        // go to handleError.
        addDisposable(ServiceApi.gitSingleton().paymentForget(input).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            LoadingDialog.cancelDialogForLoading();
            dealResponse(response, "修改密码失败", true);
        }, this::handleError));

    }

}
