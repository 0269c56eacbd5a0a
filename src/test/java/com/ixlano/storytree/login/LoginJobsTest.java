/*
 * Robolectric tests for login, registration, password recovery, the agreement and the third-party
 * buttons, each started from the screen a user would use. Each test fills fields with type(),
 * clicks, and waits for either a toast or the next started screen. The server's recorded
 * parameters and issued SMS codes are read to check which requests were sent. The last helpers
 * keep toasts from one step out of the next and pass results back along chains of screens, since
 * those results are not delivered by themselves here.
 */
package com.ixlano.storytree.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.MainActivity;
import com.ixlano.storytree.R;
import com.sun.net.httpserver.HttpServer;
import com.sylevo.mobile.commonlibrary.api.ApiConstants;
import com.sylevo.mobile.commonlibrary.app.AppConstant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import storyserver.StoryServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, register, find password, the user agreement and the third-party buttons, run
 * from the screens that start them against the stand-in server; and the success rule of
 * BaseActivity.dealResponse that every request of these screens rests on.
 */
public class LoginJobsTest extends AppTest {
    /**
     * A phone number used for new registrations; server.smsCode(NEW) reads the code issued to it.
     */
    private static final String NEW = "13900000007";

    @Test
    public void loginFromHomeRemembersUserAndStartsSession() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted first, because without the storage permission login only shows an explanation.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = launch();
        click(home, R.id.click_login);
        LoginActivity login = next(home, LoginActivity.class);
        type(login, R.id.account_et, USER);
        type(login, R.id.pwd_et, StoryServer.SEED_PASSWORD);
        click(login, R.id.login_btn);

        // MainActivity starts only after the server answers, hence awaitNext rather than next.
        MainActivity main = awaitNext(login, MainActivity.class);
        assertTrue(login.isFinishing());
        waitUntil(() -> "林间风".equals(textOf(main, R.id.nickname)));
        // EMPLOY_ID is set once the session request has gone out; the server confirms that request
        // carried the user.
        waitUntil(() -> AppConstant.EMPLOY_ID != null);
        assertEquals(USER, AppConstant.USER_ID);
        assertEquals(USER, server.lastParam("employ/start", "username"));
        // the next login screen offers the remembered user
        LoginActivity again = open(new Intent(app, LoginActivity.class));
        assertEquals(USER, textOf(again, R.id.account_et));
        assertEquals(StoryServer.SEED_PASSWORD, textOf(again, R.id.pwd_et));
    }

    @Test
    public void loginChecksPermissionFieldsAndRefusal() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        // The button stays disabled until both fields are filled, and a blank password such as "
        // " counts as empty.
        assertFalse(login.findViewById(R.id.login_btn).isClickable());
        type(login, R.id.account_et, USER);
        type(login, R.id.pwd_et, "  ");
        assertFalse(login.findViewById(R.id.login_btn).isClickable());
        // without the storage permission login only explains it
        type(login, R.id.pwd_et, "654321");
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.write_external_storage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // A null last parameter proves no login request reached the server.
        assertNull(server.lastParam("user/login", "username"));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An 8-digit number is refused as not a phone number.
        type(login, R.id.account_et, "12345678");
        click(login, R.id.login_btn);
        toast("输入的用户名不是合法的手机号");
        type(login, R.id.account_et, USER);
        // A valid phone with a wrong password is refused: USER_ID stays "", the screen stays open
        // and nothing is started.
        click(login, R.id.login_btn);
        toast("用户名或密码错误");
        assertEquals("", AppConstant.USER_ID);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void registerCreatesAccountAndReturnsToLoginWithPhoneAndPassword() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        tap(login, login.getString(R.string.fast_register));
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.telephone_et, NEW);
        click(register, R.id.sure_code_tv);
        // The regex accepts countdowns from 0 to 69 seconds, such as "59S后可重新发送"; the button stays
        // unclickable while it runs.
        waitUntil(() -> textOf(register, R.id.sure_code_tv).matches("[1-6]?\\dS后可重新发送"));
        assertFalse(register.findViewById(R.id.sure_code_tv).isClickable());
        type(register, R.id.sure_code_et, server.smsCode(NEW));
        type(register, R.id.pwd_et, "abc123");
        click(register, R.id.finish_btn);

        CompleteUserInfoActivity complete = awaitNext(register, CompleteUserInfoActivity.class);
        type(complete, R.id.nickname_et, "新来的");
        click(complete, R.id.finish_btn);
        waitUntil(complete::isFinishing);
        // Results are handed back up the chain by hand: the completed profile finishes the
        // register screen, and the register result fills the login fields.
        giveResult(register, complete);
        assertTrue(register.isFinishing());
        giveResult(login, register);
        assertEquals(NEW, textOf(login, R.id.account_et));
        assertEquals("abc123", textOf(login, R.id.pwd_et));

        // the new account logs in with what the screen offers and has the nickname given
        click(login, R.id.login_btn);
        MainActivity main = awaitNext(login, MainActivity.class);
        waitUntil(() -> "新来的".equals(textOf(main, R.id.nickname)));
    }

    @Test
    public void registerRefusesBadPhoneTakenPhoneWeakPasswordAndWrongCode() {
        RegisterActivity register = open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        // Seven digits fail the phone format check; a number that is already registered is
        // refused, and the server issues it no code.
        type(register, R.id.telephone_et, "1380000");
        click(register, R.id.sure_code_tv);
        toast(register.getString(R.string.telephone_format_error));
        type(register, R.id.telephone_et, USER);
        click(register, R.id.sure_code_tv);
        toast("此手机号码已注册过，请换一个手机号码再注册");
        assertNull(server.smsCode(USER));

        type(register, R.id.telephone_et, NEW);
        click(register, R.id.sure_code_tv);
        // Waits until the server has issued a code before the refusals below are tried.
        waitUntil(() -> server.smsCode(NEW) != null);
        type(register, R.id.pwd_et, "abc123");
        // Each refusal changes one field: empty code, then the 3-letter password "abc", then a
        // wrong code "x" plus the real one.
        click(register, R.id.finish_btn);
        toast("验证码不能为空");
        type(register, R.id.sure_code_et, server.smsCode(NEW));
        type(register, R.id.pwd_et, "abc");
        click(register, R.id.finish_btn);
        toast("密码必须包含字母或数字且长度不得小于6位");
        type(register, R.id.sure_code_et, "x" + server.smsCode(NEW));
        type(register, R.id.pwd_et, "abc123");
        click(register, R.id.finish_btn);
        toast("验证码输入不正确");
        assertNull(shadowOf(register).peekNextStartedActivity());
    }

    @Test
    public void findPasswordBySmsCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        tap(login, login.getString(R.string.forget_pwd));
        FindPwdActivity find = next(login, FindPwdActivity.class);
        type(find, R.id.telephone_et, "1380000");
        click(find, R.id.sure_code_tv);
        toast(find.getString(R.string.telephone_format_error));
        type(find, R.id.telephone_et, USER);
        click(find, R.id.sure_code_tv);
        waitUntil(() -> server.smsCode(USER) != null);
        type(find, R.id.sure_code_et, server.smsCode(USER));
        type(find, R.id.new_pwd_et, "abc");
        click(find, R.id.next_btn);
        toast("密码必须包含字母或数字且长度不得小于6位");
        type(find, R.id.new_pwd_et, "abc789");
        click(find, R.id.next_btn);
        toast("密码修改成功");
        assertTrue(find.isFinishing());

        // the old password is refused, the new one logs in
        type(login, R.id.account_et, USER);
        type(login, R.id.pwd_et, StoryServer.SEED_PASSWORD);
        click(login, R.id.login_btn);
        toast("用户名或密码错误");
        type(login, R.id.pwd_et, "abc789");
        click(login, R.id.login_btn);
        awaitNext(login, MainActivity.class);
        assertEquals(USER, AppConstant.USER_ID);
    }

    /** dealResponse: "000" and "0" succeed; anything else fails with the server's message or the screen's own text. */
    @Test
    public void requestsSucceedOnlyOnSuccessCodes() throws Exception {
        FindPwdActivity find = open(new Intent(RuntimeEnvironment.getApplication(), FindPwdActivity.class));
        type(find, R.id.telephone_et, USER);
        type(find, R.id.new_pwd_et, "abc789");
        type(find, R.id.sure_code_et, "123456");
        click(find, R.id.next_btn);
        // A made-up code is first refused by the regular server.
        toast("验证码输入不正确");
        assertFalse(find.isFinishing());

        // A one-element array lets the handler read whatever answer is set between clicks.
        String[] answer = new String[1];
        // Port 0 makes the system choose a free port on loopback.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            // The body is sent as UTF-8 and its byte length is the content length, which matters
            // for the Chinese message.
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        other.start();
        try {
            ApiConstants.PORTAL_HOST = "http://127.0.0.1:" + other.getAddress().getPort() + "/";
            // The cached service is cleared after the host changes, so the next request is not
            // sent through one built for the old host.
            com.ixlano.storytree.service.ServiceApi.git = null;
            // "500" without a message fails with the screen's own text.
            answer[0] = "{\"code\":\"500\"}";
            click(find, R.id.next_btn);
            toast("修改失败");
            // "00" is neither "000" nor "0", so it fails and the server's message is shown.
            answer[0] = "{\"code\":\"00\",\"message\":\"验证码已过期\"}";
            click(find, R.id.next_btn);
            toast("验证码已过期");
            assertFalse(find.isFinishing());
            answer[0] = "{\"code\":\"0\"}";
            click(find, R.id.next_btn);
            waitUntil(find::isFinishing);
        } finally {
            // Stopped in finally with no delay, so the server goes away even when an assertion
            // fails.
            other.stop(0);
        }
    }

    @Test
    public void agreementOpensFromRegister() {
        RegisterActivity register = open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        click(register, R.id.agree_protocol);
        UserProtocolActivity protocol = next(register, UserProtocolActivity.class);
        assertEquals(protocol.getString(R.string.user_protocol_content), textOf(protocol, R.id.protocol_content));
        assertEquals(protocol.getString(R.string.user_protocol), textOf(protocol, R.id.title_tv));
    }

    @Test
    public void thirdPartyButtonsAreStillInDevelopment() {
        Application app = RuntimeEnvironment.getApplication();
        // Both screens and all three buttons must show the developing toast and start nothing.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(LoginActivity.class, RegisterActivity.class)) {
            Activity activity = open(new Intent(app, screen));
            for (int name : new int[]{R.string.weixin, R.string.weibo, R.string.qq}) {
                tap(activity, app.getString(name));
                toast(app.getString(R.string.developing));
                assertNull(shadowOf(activity).peekNextStartedActivity());
            }
        }
    }

    /** Waits until the toast has been shown, then forgets the toasts so far. */
    public static void toast(String text) {
        // Resetting afterwards keeps a toast already shown from satisfying a later call with the
        // same text, as when "用户名或密码错误" appears twice.
        waitUntil(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    /** The screen that {@code from} starts once the server has answered, opened. */
    public static <T extends Activity> T awaitNext(Activity from, Class<T> expected) {
        // Waits for the start to be recorded, then next() opens it as the expected type.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    public static void giveResult(Activity from, Activity started) {
        // The started screen's own intent identifies the request being answered; its result code
        // and result intent are passed on unchanged.
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

}
