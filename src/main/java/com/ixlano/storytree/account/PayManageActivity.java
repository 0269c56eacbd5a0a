/*
 * Lets the user change a six-digit payment password in three entries on a bottom dialog: the old
 * password, the new one, and the new one again. The step is tracked in count. The fields oldPwd
 * and newPwd carry values from the dialog's listeners to the private changePayPwd, which sends
 * both with the user id to the paymentUpdate endpoint. The forgot-password button opens
 * ForgetPayPwdActivity instead.
 */
package com.ixlano.storytree.account;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.jungly.gridpasswordview.GridPasswordView;
import com.ixlano.storytree.R;
import com.ixlano.storytree.databinding.ActivityPayManagementBinding;
import com.ixlano.storytree.databinding.ChangePayPwdDialogBinding;
import com.ixlano.storytree.service.ServiceApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PayManageActivity extends BaseActivity<ActivityPayManagementBinding> {
    /**
     * Latest grid contents, stored by both password-change callbacks each time the input changes.
     */
    private String pwd;
    private int count = 0;    // 输入步骤：0 原密码，1 新密码，2 确认新密码
    /**
     * Set at the second step and compared against the third entry before any request is sent.
     */
    private String newPwd;
    private String oldPwd;

    private Dialog changePayPwdDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_management);
        setTitle(getString(R.string.pay_manage));
        showContentView();
    }

    /**
     * Each call resets the step to zero and builds a new dialog and binding, so earlier entries in
     * the grid are not carried over.
     */
    public void changePayPwd(View view) {
        count = 0;
        final ChangePayPwdDialogBinding tipDialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.change_pay_pwd_dialog, null, false);
        changePayPwdDialog = LoadingDialog.initBottomDialogWithOutPadding(this, tipDialogBinding.getRoot());

        tipDialogBinding.closeIv.setOnClickListener(v -> changePayPwdDialog.dismiss());
        // Both callbacks do the same thing: the next-step text turns white at exactly six digits
        // and goes back to the hint colour otherwise.
        tipDialogBinding.pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                pwd = tipDialogBinding.pswView.getPassWord();
                if (pwd.length() == 6) {
                    tipDialogBinding.nextStep.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tipDialogBinding.nextStep.setTextColor(getResources().getColor(R.color.login_btn_text_hint));
                }
            }

            @Override
            public void onInputFinish(String psw) {
                pwd = tipDialogBinding.pswView.getPassWord();
                if (pwd.length() == 6) {
                    tipDialogBinding.nextStep.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tipDialogBinding.nextStep.setTextColor(getResources().getColor(R.color.login_btn_text_hint));
                }
            }
        });
        // Every step first requires six digits; shorter input only shows a toast and leaves count
        // unchanged.
        tipDialogBinding.nextStep.setOnClickListener(v -> {
            String inputpwd = tipDialogBinding.pswView.getPassWord();
            if (inputpwd.length() == 6) {
                // At step 0 the entry is kept as the old password, the grid is cleared for the
                // next entry and count moves to 1.
                if (count == 0) {
                    oldPwd = inputpwd;
                    tipDialogBinding.changePwdPrompt.setText(getString(R.string.input_pay_pwd_sure));
                    tipDialogBinding.pswView.clearPassword();
                    count++;
                } else if (count == 1) {
                    newPwd = pwd;
                    tipDialogBinding.changePwdPrompt.setText(getString(R.string.input_again_new_pwd));
                    tipDialogBinding.nextStep.setText(getString(R.string.finish));
                    tipDialogBinding.pswView.clearPassword();
                    count++;
                } else {
                    // A mismatch keeps count at 2, so the user can retype the confirmation without
                    // starting over.
                    if (inputpwd.equals(newPwd)) {
                        changePayPwdDialog.dismiss();
                        // count is reset before the request so that a later dialog starts again
                        // from the old-password step.
                        count = 0;
                        changePayPwd();
                    } else {
                        showShortToast("您输入的密码需要与设置的支付密码一致");
                    }
                }
            } else {
                showShortToast("请输入6位支付密码");
            }
        });
        changePayPwdDialog.show();
    }

    /**
     * Sends username, paymentCode (old) and newPayment (new) as one string built by
     * AESOperator.composeJson. The call runs on an io thread and its result is handled on the main
     * thread.
     */
    private void changePayPwd() {
        Map<String, Object> map = new HashMap<>();
        map.put("username", AppConstant.USER_ID);
        map.put("paymentCode", oldPwd);
        map.put("newPayment", newPwd);
        String input = AESOperator.composeJson(map);
        // The loading dialog is closed in the success branch after dealResponse; errors are passed
        // to handleError.
        LoadingDialog.showDialogForLoading(this);
        addDisposable(ServiceApi.gitSingleton().paymentUpdate(input).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The message given to dealResponse is the one for a failed password change.
                    dealResponse(response, "修改密码失败", false);
                    LoadingDialog.cancelDialogForLoading();
                }, this::handleError));
    }

    public void forgetPayPwd(View view) {
        startActivity(ForgetPayPwdActivity.class);
    }
}
