package com.ixlano.storytree.account;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sylevo.mobile.commonlibrary.app.AppSession;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.RequestUtils;
import com.jungly.gridpasswordview.GridPasswordView;
import com.ixlano.storytree.R;
import com.ixlano.storytree.api.ApiService;
import com.ixlano.storytree.databinding.ChangePayPwdDialogBinding;
import com.ixlano.storytree.databinding.PayManagementBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen for changing the pay password through a three-stage dialog, or for moving on to the
 * forgotten-password flow.
 */
public class AccountManageActivity extends BaseActivity<PayManagementBinding> {

    private Dialog dialog;
    /**
     * Dialog stage: 0 takes the current password, 1 the new one, and 2 the confirmation. It is
     * reset to 0 only after a matching confirmation.
     */
    private int step = 0;

    /**
     * Latest grid content, refreshed by the change listener. Stage 1 reads the new password from
     * this field.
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

    public void changePayPwd(View v) {
        ChangePayPwdDialogBinding dialogBinding = DataBindingUtil.inflate(getLayoutInflater(),
                                                      R.layout.change_pay_pwd_dialog,
                                                      null, false);
        dialog = LoadingDialog.initBottomDialogWithOutPadding(this, dialogBinding.getRoot());
        dialogBinding.btnClose.setOnClickListener(v1 -> dialog.dismiss());
        // Both callbacks refresh payPassword and recolour btnNext in the same way.
        dialogBinding.passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void a(String str) {
                payPassword = dialogBinding.passwordView.getPassWord();
                if (payPassword.length() == 6) {// 支付密码满6位时，文字显示为白色,下同
                    dialogBinding.btnNext.setTextColor(getResources().getColor(R.color.white));
                } else {// 支付密码不足6位时，文字显示为提示色,下同
                    dialogBinding.btnNext.setTextColor(getResources().getColor(R.color.login_btn_text_hint));
                }
            }

            @Override
            public void b(String str) {
                payPassword = dialogBinding.passwordView.getPassWord();
                if (payPassword.length() == 6) {
                    dialogBinding.btnNext.setTextColor(getResources().getColor(R.color.white));
                } else {
                    dialogBinding.btnNext.setTextColor(getResources().getColor(R.color.login_btn_text_hint));
                }
            }

        });

        dialogBinding.btnNext.setOnClickListener(v1 -> {
            String passWord = dialogBinding.passwordView.getPassWord();
            // Any length other than 6 keeps the current stage and shows a toast.
            if (passWord.length() == 6) {
                if (step == 0) {
                    oldPassword = passWord;
                    dialogBinding.tvTitle.setText(getString(R.string.input_pay_pwd_sure));
                    dialogBinding.passwordView.a();
                    step++;
                } else if (step == 1) {
                    newPassword = payPassword;
                    dialogBinding.tvTitle.setText(getString(R.string.input_again_new_pwd));
                    dialogBinding.btnNext.setText(getString(R.string.finish));
                    dialogBinding.passwordView.a();
                    step++;
                } else {
                    // The confirmation must equal the password entered at stage 1. On a mismatch
                    // the stage stays at 2 so the user can retry.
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
     * Each password goes through RequestUtils.encodePassword, and the whole map then goes through
     * buildParams. Errors go to handleError.
     */
    private void changePayPwd() {
        Map<String, Object> params = new HashMap<>();
        params.put("username", AppSession.username);
        params.put("paymentCode", RequestUtils.encodePassword(oldPassword));
        params.put("newPayment", RequestUtils.encodePassword(newPassword));
        String encryptJson = RequestUtils.buildParams(params);

        LoadingDialog.showDialogForLoading(this);
        addDisposable(ApiService.getInstance().changePayPassword(encryptJson)
                .c(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .b(result -> {
                    dealResponse(result, "修改密码失败", false);
                    LoadingDialog.cancelDialogForLoading();
                }, this::handleError));
    }

    public void forgetPayPwd(View v) {
        startActivity(ForgetPayPwdActivity.class);
    }
}
