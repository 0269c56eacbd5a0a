/*
 * Collects free-text feedback and submits it. A watcher recolors the commit button as the trimmed
 * text becomes empty or non-empty. commitClick re-reads the text, sends it with
 * AppConstant.USER_ID as username, and passes the reply to dealResponse or any error to
 * handleError.
 */
package com.ixlano.storytree.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.databinding.ActivityFeedbackBinding;
import com.ixlano.storytree.listener.TextWatchListener;
import com.ixlano.storytree.service.ServiceApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */

public class FeedbackAddActivity extends BaseActivity<ActivityFeedbackBinding> {

    /**
     * Trimmed feedback text, rewritten by the watcher on each edit and again by commitClick before
     * sending.
     */
    private String feedback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        showContentView();
        setTitle(getString(R.string.feedback));

        bindingView.mainContentEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                feedback = bindingView.mainContentEt.getText().toString().trim();
                // Whitespace-only input counts as empty because of the trim; the button only
                // changes color and stays tappable.
                if (!TextUtils.isEmpty(feedback)) {
                    bindingView.commitBtn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    bindingView.commitBtn.setTextColor(getResources().getColor(R.color.login_hint_text_color));
                }
            }
        });
    }

    public void commitClick(View view) {
        feedback = bindingView.mainContentEt.getText().toString().trim();
        // Checked again here because the button is never disabled; empty text shows a toast
        // instead of sending a request.
        if (!TextUtils.isEmpty(feedback)) {
            Map<String, Object> parameter = new HashMap<>();
            parameter.put("username", AppConstant.USER_ID);
            parameter.put("content", feedback);
            //加密字符串
            String params = AESOperator.composeJson(parameter);
            LoadingDialog.showDialogForLoading(this);
            // The request runs on the io scheduler and is registered through addDisposable; its
            // reply is delivered on the main thread while the loading dialog shown just before is
            // up.
            addDisposable(ServiceApi.gitSingleton().feedback(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> dealResponse(response, "提交失败", true),
                            this::handleError));
        } else {
            showShortToast("请输入您要反馈的内容");
        }
    }

}
