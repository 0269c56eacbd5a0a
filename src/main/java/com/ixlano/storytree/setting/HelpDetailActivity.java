/*
 * Displays one help question and its answer from the title, detail and position extras, with the
 * same login-gated feedback action as the help list.
 */
package com.ixlano.storytree.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.databinding.ActivityQuestionDetailBinding;
import com.ixlano.storytree.login.LoginActivity;

/**
 * <p>
 * 描述：帮助详情
 */

public class HelpDetailActivity extends BaseActivity<ActivityQuestionDetailBinding> {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        setTitle(getString(R.string.question_detail));
        setRightTitle(getString(R.string.feedback));
        showContentView();

        // getExtras() is used without a check, so this screen must be started with an extras
        // bundle holding the title.
        String title = getIntent().getExtras().getString("title");
        String detail = getIntent().getExtras().getString("detail");
        int position = getIntent().getIntExtra("position",0);
        // Only the first question (position 0, which is also the default when the extra is absent)
        // gets the large answer background.
        if (position == 0) {
            bindingView.questionAnswer.setBackgroundDrawable(getResources().getDrawable(R.mipmap.problem_text_bg_big));
        }
        // The first two characters of the title are dropped and replaced by the question prefix,
        // so a title needs at least two characters; for example "1.How" shows the prefix followed
        // by "How".
        bindingView.questionTitle.setText("问：" + title.substring(2, title.length()));
        bindingView.questionAnswer.setText(detail);
    }

    @Override
    protected void rightClick() {
        // Feedback opens only when USER_ID is non-empty; otherwise the user is sent to log in.
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            showLogin();
        } else {
            startActivity(FeedbackAddActivity.class);
        }
    }

    private void showLogin() {
        showShortToast("您还未登录，请先登录");
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromNoLogin", true);
        startActivity(LoginActivity.class, bundle);
    }

}
