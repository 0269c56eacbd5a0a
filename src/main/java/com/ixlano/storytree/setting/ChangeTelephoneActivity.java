/*
 * Lets the user move their account to a new phone number using three text fields: the current
 * number, the new number and a verification code. getSureCode requests a code for the new number
 * and, once dealResponse accepts the reply, starts a 60-second countdown that locks the code
 * button. nextStep sends the current number, the new number and the code together to updatePhone.
 * The text watchers only recolor the next button, so both click handlers re-read and re-check the
 * fields themselves. Network calls run on the io scheduler and report back on the main thread,
 * where the loading dialog is closed and the reply is handed to dealResponse.
 */
package com.ixlano.storytree.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.sylevo.mobile.commonlibrary.util.CommonUtils;
import com.sylevo.mobile.commonlibrary.util.StringUtil;
import com.ixlano.storytree.R;
import com.ixlano.storytree.databinding.ActivityChangeTelephoneBinding;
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

/**
 * 修改手机号
 */
public class ChangeTelephoneActivity extends BaseActivity<ActivityChangeTelephoneBinding> {
    /**
     * Trimmed copies of the three inputs; every method that uses them reads the fields again
     * first, so no stale value is sent.
     */
    private String telephone, newTelphone, sureCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_telephone);
        showContentView();
        // The starting intent must carry extras with a title entry; with no extras getExtras()
        // returns null and this line throws.
        setTitle(getIntent().getExtras().getString("title"));
        initEditWatch();
    }

    /**
     * 初始化edit
     */
    private void initEditWatch() {
        // All three fields re-run the same check on every change, so the button color always
        // reflects the current content of all of them.
        bindingView.telephoneEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                judgeEditInput();
            }
        });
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
    }

    /**
     * 判断edit的输入
     */
    private void judgeEditInput() {
        telephone = bindingView.telephoneEt.getText().toString().trim();
        sureCode = bindingView.surePwdEt.getText().toString().trim();
        newTelphone = bindingView.newPayPwdEt.getText().toString().trim();

        // Only the current number is format-checked here; the new number and the code only need to
        // be non-empty. The button is only recolored, never disabled, so a tap with bad input
        // still reaches nextStep.
        if (!TextUtils.isEmpty(telephone) && !TextUtils.isEmpty(sureCode) && !TextUtils.isEmpty(newTelphone) && CommonUtils.isMobile(telephone)) {
            bindingView.nextBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            bindingView.nextBtn.setTextColor(getResources().getColor(R.color.login_btn_text_hint));
        }
    }

    public void nextStep(View view){
        telephone = bindingView.telephoneEt.getText().toString().trim();
        sureCode = bindingView.surePwdEt.getText().toString().trim();
        newTelphone = bindingView.newPayPwdEt.getText().toString().trim();
        // Each StringUtil.isEmpty call gets a field and its label; as soon as one reports empty,
        // the || stops checking the rest, the empty branch runs and no request is sent.
        if (StringUtil.isEmpty(bindingView.telephoneEt, getString(R.string.telephone)) || StringUtil.isEmpty(bindingView.newPayPwdEt, getString(R.string.new_telephone)) || StringUtil.isEmpty(bindingView.surePwdEt, getString(R.string.sure_code))) {
        } else {
            // A format failure returns before the loading dialog is shown, so no dialog is left
            // open.
            if (!CommonUtils.isMobile(telephone)){
                showShortToast(getString(R.string.telephone_format_error));
                return;
            }
            LoadingDialog.showDialogForLoading(this);
            //准备参数
            Map<String, Object> paramerter = new HashMap<>();
            // username is the current number, newusername the target number and dynamicCode the
            // code requested through getSureCode; composeJson turns the map into the single param
            // string.
            paramerter.put("username", telephone);
            paramerter.put("newusername", newTelphone);
            paramerter.put("dynamicCode", sureCode);
            String param = AESOperator.composeJson(paramerter);

            ServiceApi.gitSingleton().updatePhone(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handUpdatePhone, this::handleError);
        }
    }

    /**
     * 获取验证码
     *
     * @param view
     */
    public void getSureCode(View view) {
        newTelphone = bindingView.newPayPwdEt.getText().toString().trim();
        // Empty and badly formatted new numbers each get their own toast and send nothing; only a
        // number accepted by isMobile reaches sendPhoneCheck.
        if (TextUtils.isEmpty(newTelphone)) {
            showShortToast("请输入新手机号");
        } else {
            if (CommonUtils.isMobile(newTelphone)){
                LoadingDialog.showDialogForLoading(this);
                //准备参数
                Map<String, Object> paramerter = new HashMap<>();
                // The code request names the new number as username, not the current one.
                paramerter.put("username", newTelphone);
                String param = AESOperator.composeJson(paramerter);

                ServiceApi.gitSingleton().sendPhoneCheck(param)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handgetSureCodeResponse, this::handleError);
            } else {
                showShortToast("请输入正确的新手机号");
            }
        }
    }

    private void handgetSureCodeResponse(BaseResponse responseBody) {
        LoadingDialog.cancelDialogForLoading();
        // The countdown starts only when dealResponse reports success, so a failed request leaves
        // the code button clickable for an immediate retry.
        if (dealResponse(responseBody, "获取验证码失败", false)) {
            refreshTimer();
        }
    }

    private void handUpdatePhone(BaseResponse response) {
        // The dialog is closed before dealResponse runs, so it closes for success and failure
        // replies alike; stream errors go to handleError instead.
        LoadingDialog.cancelDialogForLoading();
        dealResponse(response, "修改失败", true);
    }

    /**
     * 刷新计时器
     */
    private void refreshTimer() {
        // Disabling the button at once matters because the first tick only arrives after a
        // one-second sleep; without this the button could be tapped again during that gap.
        bindingView.sureCodeTv.setClickable(false);
        // The subscription is passed to addDisposable so the base activity holds it; once it is
        // disposed, the isDisposed check ends the loop.
        addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // This emits 60 down to 0, each value after a one-second sleep. That gives 61
                // ticks, about 61 seconds, with the first value arriving after one second. An
                // interrupted sleep skips that tick's emission and the loop goes on until the
                // countdown is disposed.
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
                        // Ticks 60 down to 1 keep the button disabled and show the remaining
                        // seconds, for example 60 gives 60S后可重新发送; tick 0 re-enables it and
                        // restores the original label and colors.
                        bindingView.sureCodeTv.setClickable(integer <= 0);
                        bindingView.sureCodeTv.setBackgroundDrawable(integer > 0 ? getResources().getDrawable(R.drawable.blue_rectange) : getResources().getDrawable(R.drawable.sure_code_bg));
                        if (integer > 0) {
                            bindingView.sureCodeTv.setTextColor(getResources().getColor(R.color.input_hint_color));
                            String hint = integer + "S后可重新发送";
                            bindingView.sureCodeTv.setText(hint);
                            // Within the countdown branch this call sets the background last, so
                            // sure_code_bg is what shows while counting.
                            bindingView.sureCodeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.sure_code_bg));
                        } else {
                            bindingView.sureCodeTv.setText(getString(R.string.get_sure_code));
                            bindingView.sureCodeTv.setTextColor(getResources().getColor(R.color.main_color));
                            bindingView.sureCodeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.sure_code_countdown_bg));
                        }
                    }
                }));
    }

}
