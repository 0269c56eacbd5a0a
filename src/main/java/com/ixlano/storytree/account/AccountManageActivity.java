/*
 * Runs a three-stage dialog that changes the six-digit payment password, and opens the reset
 * screen. changePayPwd(View) inflates the dialog and resets step. Each Next press with six digits
 * stores the entry for the current stage, clears the input and advances step. The last stage
 * compares the repeat with newPassword. Only on a match is the dialog closed and changePayPwd()
 * called, which sends the old and new passwords to the server.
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

public class AccountManageActivity extends BaseActivity<ActivityPayManagementBinding> {

    /**
     * Replaced on each changePayPwd(View) call; the close icon and the final stage dismiss it.
     */
    private Dialog dialog;
    /**
     * Dialog stage: 0 takes the current password, 1 the new one, and 2 the confirmation. Each
     * newly opened dialog starts at 0.
     */
    private int step = 0;

    /**
     * Latest text that the password listener read from the input; stage 1 stores it as
     * newPassword.
     */
    private String payPassword;
    private String oldPassword;
    private String newPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_management);
        setTitle("账号管理");
        showContentView();
    }

    /**
     * Click handler. Resetting step means a dialog that was closed halfway starts again from the
     * current password.
     */
    public void changePayPwd(View v) {
        step = 0;
        ChangePayPwdDialogBinding dialogBinding = DataBindingUtil.inflate(getLayoutInflater(),
                                                      R.layout.change_pay_pwd_dialog,
                                                      null, false);
        dialog = LoadingDialog.initBottomDialogWithOutPadding(this, dialogBinding.getRoot());
        // Closing only dismisses the dialog; entered values stay in the fields until a later entry
        // overwrites them.
        dialogBinding.closeIv.setOnClickListener(v1 -> dialog.dismiss());
        // Both callbacks refresh payPassword and recolour nextStep in the same way.
        dialogBinding.pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String str) {
                payPassword = dialogBinding.pswView.getPassWord();
                if (payPassword.length() == 6) {// 支付密码满6位时，文字显示为白色,下同
                    dialogBinding.nextStep.setTextColor(getResources().getColor(R.color.white));
                } else {// 支付密码不足6位时，文字显示为提示色,下同
                    dialogBinding.nextStep.setTextColor(getResources().getColor(R.color.login_btn_text_hint));
                }
            }

            @Override
            public void onInputFinish(String str) {
                payPassword = dialogBinding.pswView.getPassWord();
                if (payPassword.length() == 6) {
                    dialogBinding.nextStep.setTextColor(getResources().getColor(R.color.white));
                } else {
                    dialogBinding.nextStep.setTextColor(getResources().getColor(R.color.login_btn_text_hint));
                }
            }

        });

        // An entry shorter than six digits leaves step unchanged and only shows a toast.
        dialogBinding.nextStep.setOnClickListener(v1 -> {
            String passWord = dialogBinding.pswView.getPassWord();
            if (passWord.length() == 6) {
                if (step == 0) {
                    // Example: entering 123456 at step 0 stores it as the old password and moves
                    // to step 1 with an empty input.
                    oldPassword = passWord;
                    dialogBinding.changePwdPrompt.setText(getString(R.string.input_pay_pwd_sure));
                    dialogBinding.pswView.clearPassword();
                    step++;
                } else if (step == 1) {
                    // By this press, payPassword holds what the listener last read from the same
                    // input.
                    newPassword = payPassword;
                    dialogBinding.changePwdPrompt.setText(getString(R.string.input_again_new_pwd));
                    dialogBinding.nextStep.setText(getString(R.string.finish));
                    dialogBinding.pswView.clearPassword();
                    step++;
                } else {
                    // A mismatch keeps step at 2, so the user can retype only the confirmation
                    // without entering the new password again.
                    if (passWord.equals(newPassword)) {
                        //需要去调用更换密码接口
                        dialog.dismiss();
                        step = 0;
                        changePayPwd();
                    } else {
                        showShortToast("您输入的密码需要与设置的支付密码一致");
                    }
                }
            } else {
                showShortToast("请输入6位支付密码");
            }
        });

        dialog.show();
    }

    /**
     * The passwords go as entered, like PayManageActivity sends them; the whole map goes through
     * composeJson. Errors go to handleError.
     */
    private void changePayPwd() {
        // Sent with the current user id; the old password goes alongside the new one.
        Map<String, Object> params = new HashMap<>();
        params.put("username", AppConstant.USER_ID);
        params.put("paymentCode", oldPassword);
        params.put("newPayment", newPassword);
        String encryptJson = AESOperator.composeJson(params);

        LoadingDialog.showDialogForLoading(this);
        addDisposable(ServiceApi.gitSingleton().paymentUpdate(encryptJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // dealResponse handles the reply with the given failure text; the loading
                    // dialog is closed only after that.
                    dealResponse(result, "修改密码失败", false);
                    LoadingDialog.cancelDialogForLoading();
                }, this::handleError));
    }

    /**
     * Click handler that opens ForgetPayPwdActivity, for a user who does not know the current
     * password.
     */
    public void forgetPayPwd(View v) {
        startActivity(ForgetPayPwdActivity.class);
    }
}
