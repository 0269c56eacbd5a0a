/*
 * Collects a nickname as the last step of sign-up and creates the account on the server. onCreate
 * copies the phone number, code and password from the intent extras into fields and keeps the
 * finish button's text colour in step with whether a nickname has been typed. finishClick checks
 * the nickname, shows the loading dialog, packs the four values into one JSON body and subscribes
 * to register on an io thread with results delivered on the main thread. handleRegisterResponse
 * closes the dialog and, only on success, returns RESULT_OK and finishes.
 */
package com.ixlano.storytree.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.sylevo.mobile.commonlibrary.util.StringUtil;
import com.ixlano.storytree.R;
import com.ixlano.storytree.databinding.ActivityCompleteUserinfoBinding;
import com.ixlano.storytree.listener.TextWatchListener;
import com.ixlano.storytree.service.ServiceApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 功    能：完善资料界面，注册的第二步
 * RegisterActivity以请求码100启动，带入"telephone"、"sureCode"、"pwd"；填写昵称后调用user/register
 * 创建账号，成功后返回RESULT_OK。
 */
public class CompleteUserInfoActivity extends BaseActivity<ActivityCompleteUserinfoBinding> {

    private String telephone, sureCode, pwd, nickname;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_userinfo);
        setTitle(getString(R.string.complete_userinfo));
        showContentView();
        // Without extras the three fields stay null and go into the request as null values.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            telephone = bundle.getString("telephone");
            sureCode = bundle.getString("sureCode");
            pwd = bundle.getString("pwd");
        }
        bindingView.nicknameEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit; trimming makes a nickname of only spaces count as empty.
                // The colour is only a hint, since the button still responds to clicks.
                nickname = bindingView.nicknameEt.getText().toString().trim();
                bindingView.finishBtn.setTextColor(getResources().getColor(TextUtils.isEmpty(nickname) ? R.color.login_btn_text_hint : R.color.white));
            }
        });
    }

    /**
     * 完成注册
     */
    public void finishClick(View view) {
        // Read again here rather than taken from the watcher, because the watcher has not run if
        // the field was never edited.
        nickname = bindingView.nicknameEt.getText().toString().trim();
        if (!StringUtil.isEmpty(bindingView.nicknameEt, getString(R.string.nickname))) {
            LoadingDialog.showDialogForLoading(this);
            Map<String, Object> map = new HashMap<>();
            map.put("username", telephone);
            // The password is not sent as typed; it goes through AESOperator.getMD5Value first.
            map.put("password", AESOperator.getMD5Value(pwd));
            map.put("nickname", nickname);
            map.put("dynamicCode", sureCode);
            String json = AESOperator.composeJson(map);
            addDisposable(ServiceApi.gitSingleton().register(json)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleRegisterResponse, this::handleError));
        }
    }

    private void handleRegisterResponse(BaseResponse response) {
        // The dialog is closed before the result is checked, so it goes away on a failed response
        // as well.
        LoadingDialog.cancelDialogForLoading();
        // On failure the screen stays open with the nickname kept, so the user can tap finish
        // again.
        if (dealResponse(response, "注册失败", false)) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
