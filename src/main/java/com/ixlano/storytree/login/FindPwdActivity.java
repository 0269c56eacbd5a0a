/*
 * Runs a password-reset screen where the user types a phone number, a verification code and a new
 * password. getSureCode checks the phone number and requests a code, and only after a successful
 * reply does refreshTimer lock the resend button behind a one-second countdown. Text watchers copy
 * the trimmed field text into the shared telephone, sureCode and newPwd fields and recolour the
 * next button. nextStep reads those fields, checks the password and posts the reset request. Every
 * network call and the countdown are registered through addDisposable.
 */
package com.ixlano.storytree.login;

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
import com.ixlano.storytree.databinding.ActivityFindPwdBinding;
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

public class FindPwdActivity extends BaseActivity<ActivityFindPwdBinding> {

    /**
     * Written by judgeEditInput on every edit, and telephone also by getSureCode. nextStep reads
     * these trimmed copies, not the widgets.
     */
    private String telephone,sureCode,newPwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        setTitle(getString(R.string.find_pwd));
        showContentView();
        initEditWatch();
    }


    public void nextStep(View view){
        // Each isEmpty call receives a widget and its label. The && chain stops at the first empty
        // field, so fields are checked in the order phone, code, password.
        if (!StringUtil.isEmpty(bindingView.telephoneEt,getString(R.string.telephone))
                &&!StringUtil.isEmpty(bindingView.sureCodeEt,getString(R.string.sure_code))
                &&!StringUtil.isEmpty(bindingView.newPwdEt,getString(R.string.new_pwd))){
            // The check uses the trimmed password. For example, "abc12" has length 5, so it fails,
            // shows the toast and sends nothing.
            if (CommonUtils.isLetterOrDigit(newPwd)&&newPwd.length()>=6){
                LoadingDialog.showDialogForLoading(this);
                Map<String, Object> map = new HashMap<>();
                map.put("username", telephone);
                // The password travels as whatever getMD5Value returns for it, while the username
                // and dynamicCode go exactly as trimmed.
                map.put("newpwd", AESOperator.getMD5Value(newPwd));
                map.put("dynamicCode",sureCode);
                String json = AESOperator.composeJson(map);
                // The request runs on the io scheduler and its result is delivered on the main
                // thread, so both handlers may touch views and the dialog.
                addDisposable(ServiceApi.gitSingleton().resetpwd(json).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handFindPwd,this::handleError));
            }else {
                showShortToast("密码必须包含字母或数字且长度不得小于6位");
            }
        }
    }

    private void handFindPwd(BaseResponse response){
        LoadingDialog.cancelDialogForLoading();
        // The flag passed here is true, whereas the code-request handler passes false.
        dealResponse(response, "修改失败", true);
    }

    private void initEditWatch(){
        bindingView.telephoneEt.addTextChangedListener(new TextWatchListener() {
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
        bindingView.newPwdEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                judgeEditInput();
            }
        });
    }


    /**
     * Re-reads all three fields whichever one changed, so the shared fields always match the
     * current text. The button is only recoloured and never disabled, so nextStep must repeat its
     * own checks.
     */
    private void judgeEditInput(){
        telephone = bindingView.telephoneEt.getText().toString().trim();
        sureCode = bindingView.sureCodeEt.getText().toString().trim();
        newPwd = bindingView.newPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(telephone)||TextUtils.isEmpty(sureCode)||TextUtils.isEmpty(newPwd)){
            bindingView.nextBtn.setTextColor(getResources().getColor(R.color.login_btn_text_hint));
        }else {
            bindingView.nextBtn.setTextColor(getResources().getColor(R.color.white));
        }
    }


    private void refreshTimer() {
        // The button is blocked at once because the first tick only arrives after a one-second
        // sleep.
        bindingView.sureCodeTv.setClickable(false);
        addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Counts from 60 down to 0, giving 61 values, one per second. Testing isDisposed
                // ends the loop early once the subscription is disposed.
                for (int i = 60; i >= 0 && !e.isDisposed(); i--) {
                    try {
                        Thread.sleep(1000);
                        e.onNext(i);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // The button becomes clickable only when 0 arrives. Values from 60 down to 1 show
                // text such as "5S…", and 0 restores the re-get label and the countdown
                // background.
                bindingView.sureCodeTv.setClickable(integer <= 0);
                bindingView.sureCodeTv.setBackgroundDrawable(integer > 0 ? getResources().getDrawable(R.drawable.blue_rectange) : getResources().getDrawable(R.drawable.sure_code_bg));
                if (integer > 0) {
                    bindingView.sureCodeTv.setTextColor(getResources().getColor(R.color.input_hint_color));
                    String hint = integer + "S后可重新发送";
                    bindingView.sureCodeTv.setText(hint);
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
     * 获取验证码
     */
    public void getSureCode(View view){
        telephone = bindingView.telephoneEt.getText().toString().trim();
        // When checkPhoneNumber rejects the number, the user sees the format-error toast and no
        // request or loading dialog follows.
        if (StringUtil.checkPhoneNumber(telephone)) {
            Map<String, Object> map = new HashMap<>();
            map.put("username", telephone);
            LoadingDialog.showDialogForLoading(this);
            String json = AESOperator.composeJson(map);
            addDisposable(ServiceApi.gitSingleton().sendPhoneCheck(json)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handgetSureCodeResponse,this::handleError));
        } else {
            showShortToast(getString(R.string.telephone_format_error));
        }
    }

    private void handgetSureCodeResponse(BaseResponse response){
        LoadingDialog.cancelDialogForLoading();
        // The countdown starts only when dealResponse returns true. A failed request therefore
        // leaves the resend button usable at once.
        if (dealResponse(response,"获取验证码失败",false)){
            refreshTimer();
        }
    }
}
