/*
 * Checks the pay password for USER, whose starting password on the server is 123456. The change
 * dialog takes three codes in turn, old, new and confirm, each entered by enter() and then
 * next-step. The forgot-password screen resets the password with an SMS code. A second management
 * screen, opened by intent, drives the same dialog. Every change is checked against the password
 * the server stores.
 */
package com.ixlano.storytree.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay password changed through the grid dialog of the account's "pay manage" screen
 * and reset by SMS; the other version of the same screen, started by its intent.
 */
public class PayManageActivityTest extends AppTest {

    private PayManageActivity openPayManage() {
        // Reuses openAccount, so this starts from the account screen with its balance loaded and
        // its start queue empty.
        MyAccoutActivity account = MyAccoutActivityTest.openAccount(() -> login(USER));
        tap(account, "支付管理");
        return next(account, PayManageActivity.class);
    }

    /** Opens the change dialog of this screen. */
    private static Dialog changeDialog(Activity screen) {
        tap(screen, "修改支付密码");
        return ShadowDialog.getLatestDialog();
    }

    /** Types each code into the grid and taps the next-step button. */
    private static void enter(Dialog dialog, String... codes) {
        for (String code : codes) {
            ((TextView) dialog.findViewById(R.id.psw_view)).setText(code);
            dialog.findViewById(R.id.next_step).performClick();
        }
    }

    @Test
    public void changePayPasswordThroughTheGrid() {
        PayManageActivity screen = openPayManage();
        Dialog dialog = changeDialog(screen);
        // A five-digit code is rejected before the dialog moves on, so the next call starts again
        // at the old-password step.
        enter(dialog, "12345");
        assertEquals("请输入6位支付密码", ShadowToast.getTextOfLatestToast());
        // The old 123456 and the new 654321 are accepted. The confirm 111111 does not match, and
        // the dialog stays at the confirm step, which is why one more "654321" below finishes the
        // change.
        enter(dialog, "123456", "654321", "111111");
        assertEquals("您输入的密码需要与设置的支付密码一致", ShadowToast.getTextOfLatestToast());
        enter(dialog, "654321");
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("654321", server.payPassword(USER));

        // the old code no longer opens a change
        enter(changeDialog(screen), "123456", "222222", "222222");
        waitUntil(() -> "原支付密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("654321", server.payPassword(USER));
    }

    @Test
    public void forgetPayPasswordResetsItBySms() {
        PayManageActivity manage = openPayManage();
        tap(manage, "忘记支付密码");
        ForgetPayPwdActivity screen = next(manage, ForgetPayPwdActivity.class);
        click(screen, R.id.next_btn);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Seven digits fail the format check before any code is requested.
        type(screen, R.id.telephone_et, "1380000");
        click(screen, R.id.sure_code_tv);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.telephone_et, USER);
        click(screen, R.id.sure_code_tv);
        waitUntil(() -> server.smsCode(USER) != null);
        String code = server.smsCode(USER);
        // Picks a code that always differs from the real one, so the server must reject it.
        type(screen, R.id.sure_pwd_et, code.equals("000000") ? "000001" : "000000");
        type(screen, R.id.new_pay_pwd_et, "246810");
        // A mismatched confirmation is caught on the screen itself, before any request is sent.
        type(screen, R.id.confirm_pwd_et, "246811");
        click(screen, R.id.next_btn);
        assertEquals("确认密码需要与新密码一致", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.confirm_pwd_et, "246810");
        click(screen, R.id.next_btn);
        waitUntil(() -> "验证码输入不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected code leaves the starting password of 123456 in place.
        assertEquals("123456", server.payPassword(USER));

        type(screen, R.id.sure_pwd_et, code);
        click(screen, R.id.next_btn);
        // The screen finishes only after a successful reset, so waiting for that also waits for
        // the server's answer.
        waitUntil(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("246810", server.payPassword(USER));
    }

    @Test
    public void otherVersionScreenChangesTheSamePassword() {
        login(USER);
        AccountManageActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), AccountManageActivity.class));
        // closed after the first step, the dialog opens again at the first step
        Dialog dialog = changeDialog(screen);
        enter(dialog, "123456");
        // Closing the dialog after the old-password step throws that step away, so the new dialog
        // below needs all three codes again.
        dialog.findViewById(R.id.close_iv).performClick();
        enter(changeDialog(screen), "123456", "654321", "654321");
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("654321", server.payPassword(USER));

        tap(screen, "忘记支付密码");
        // Only the end of the class name is compared, so any ForgetPayPwdActivity started from
        // here passes.
        assertTrue(shadowOf(screen).getNextStartedActivity().getComponent().getClassName().endsWith("ForgetPayPwdActivity"));
    }
}
