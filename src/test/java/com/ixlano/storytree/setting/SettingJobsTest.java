/*
 * Covers the settings list opened from home's drawer and the screens its rows lead to, as guest
 * and as logged-in user, against the test server. Rows are picked by adapter position: 1 font, 2
 * change phone, 3 help, 4 agreement, 5 about, 6 cache. openHome grants storage permission before
 * launching. row and rowText wait until the list has bound the wanted position, and the local
 * click idles the main looper after each tap so posted work has run. Server effects are checked
 * through server.lastParam and server.smsCode, and logout is followed through the stopped session
 * back to a guest home.
 */
package com.ixlano.storytree.setting;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.MainActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.story.StoryDetailActivity;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import storyserver.StoryServer;

import static com.ixlano.storytree.login.LoginJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings list opened from the home drawer, its rows, and login/logout with the
 * online session; after logout the app is a guest again.
 */
public class SettingJobsTest extends AppTest {
    /**
     * The new phone number for the change-phone test, which is logged in with once the change
     * succeeds.
     */
    private static final String NEW = "13900000008";

    @Test
    public void fontSizeReachesTheReader() {
        MainActivity home = openHome();
        SettingActivity setting = openSettings(home);
        row(setting, R.id.setting_rv, 1);
        SettingFontActivity font = next(setting, SettingFontActivity.class);
        assertEquals("A(16)", textOf(font, R.id.text_size));
        BubbleSeekBar bar = font.findViewById(R.id.seek_bar);
        // Touching one pixel from the bar's right edge moves the seek bar to its maximum, which
        // the label then shows as 30, up from the default 16.
        float x = bar.getWidth() - 1, y = bar.getHeight() / 2f;
        // A down and an up at the same point 10 ms apart form a tap that jumps the bar to the
        // touched position.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("A(30)", textOf(font, R.id.text_size));

        // The reader opened afterwards must pick up the font size that was set here.
        row(home, R.id.recent_story_rv, 0);
        StoryDetailActivity story = next(home, StoryDetailActivity.class);
        // getTextSize returns pixels, so 30 sp is converted with the device's display metrics
        // before comparing, with 0.01 tolerance for float rounding.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, story.getResources().getDisplayMetrics());
        assertEquals(size, ((TextView) story.findViewById(R.id.content)).getTextSize(), 0.01f);
    }

    @Test
    public void guestRowsHelpAgreementAboutAndCache() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // A 2048-byte file in the cache directory gives a known size: 2048 / 1024 is shown as
        // 2.00K on the cache row.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "pages.tmp"))) {
            out.write(new byte[2048]);
        }
        SettingActivity setting = openSettings(openHome());
        assertEquals("请登录", textOf(setting, R.id.login_btn));
        assertEquals("2.00K", rowText(setting, 6, R.id.text_right));
        row(setting, R.id.setting_rv, 6);
        // Clearing the cache asks for confirmation first; the sure button deletes the file, and
        // the row then reads 0M.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        assertFalse(new File(app.getCacheDir(), "pages.tmp").exists());
        assertEquals("0M", rowText(setting, 6, R.id.text_right));

        row(setting, R.id.setting_rv, 5);
        assertEquals("1.0", textOf(next(setting, AbountActivity.class), R.id.version_tv));
        row(setting, R.id.setting_rv, 4);
        next(setting, com.ixlano.storytree.login.UserProtocolActivity.class);
        row(setting, R.id.setting_rv, 3);
        HelpActivity help = next(setting, HelpActivity.class);
        row(help, R.id.base_rv, 1);
        HelpDetailActivity detail = next(help, HelpDetailActivity.class);
        assertEquals("问：忘记密码怎么办？", textOf(detail, R.id.question_title));
        // Help rows map to help_array by position, so row 1's answer is element 1 of that array.
        assertEquals(app.getResources().getStringArray(R.array.help_array)[1], textOf(detail, R.id.question_answer));

        // what needs an account sends a guest to log in and come back
        click(help, R.id.titlebar_right_tv);
        toast("您还未登录，请先登录");
        assertTrue(next(help, LoginActivity.class).getIntent().getBooleanExtra("fromNoLogin", false));
        click(setting, R.id.login_btn);
        assertTrue(next(setting, LoginActivity.class).getIntent().getBooleanExtra("fromNoLogin", false));
    }

    @Test
    public void changePhoneAfterLoggingInFromThePrompt() {
        // Permission is granted before openHome here; openHome grants it again, which is harmless.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity setting = openSettings(openHome());
        // Change phone needs an account, so as a guest this row only leads to login.
        row(setting, R.id.setting_rv, 2);
        toast("您还未登录，请先登录");
        LoginActivity login = next(setting, LoginActivity.class);
        type(login, R.id.account_et, USER);
        type(login, R.id.pwd_et, StoryServer.SEED_PASSWORD);
        click(login, R.id.login_btn);
        // After logging in from the prompt, the login screen finishes and starts nothing, which
        // returns the user to settings instead of a new home screen.
        waitUntil(login::isFinishing);
        assertEquals("林间风", AppConstant.USER_NICKNAME);
        assertNull(shadowOf(login).peekNextStartedActivity());

        row(setting, R.id.setting_rv, 2);
        ChangeTelephoneActivity change = next(setting, ChangeTelephoneActivity.class);
        assertEquals("更换手机号", textOf(change, R.id.title_tv));
        click(change, R.id.sure_code_tv);
        toast("请输入新手机号");
        // A seven-digit number passes the empty check but fails the format check, so it gets the
        // correct-number toast.
        type(change, R.id.new_pay_pwd_et, "1390000");
        click(change, R.id.sure_code_tv);
        toast("请输入正确的新手机号");
        type(change, R.id.new_pay_pwd_et, NEW);
        click(change, R.id.sure_code_tv);
        // The code is read from the server once the send request has reached it, which is why the
        // test waits here.
        waitUntil(() -> server.smsCode(NEW) != null);
        type(change, R.id.telephone_et, USER);
        // Prefixing the real code with x makes it wrong but non-empty, so the server's check, not
        // the empty check, refuses it and the screen stays open.
        type(change, R.id.sure_pwd_et, "x" + server.smsCode(NEW));
        click(change, R.id.next_btn);
        toast("验证码输入不正确");
        assertFalse(change.isFinishing());
        type(change, R.id.sure_pwd_et, server.smsCode(NEW));
        click(change, R.id.next_btn);
        toast("手机号码修改成功");
        assertTrue(change.isFinishing());
        // The account is logged in under the new number, which only works if the server moved it.
        login(NEW);
    }

    @Test
    public void feedbackFromHelp() {
        login(USER);
        SettingActivity setting = openSettings(openHome());
        row(setting, R.id.setting_rv, 3);
        HelpActivity help = next(setting, HelpActivity.class);
        click(help, R.id.titlebar_right_tv);
        FeedbackAddActivity feedback = next(help, FeedbackAddActivity.class);
        click(feedback, R.id.commit_btn);
        toast("请输入您要反馈的内容");
        type(feedback, R.id.main_content_et, "希望能按字数筛选故事");
        click(feedback, R.id.commit_btn);
        toast("提交成功，感谢您的反馈");
        assertTrue(feedback.isFinishing());
        // The server received the typed text and the logged-in username as the feedback request's
        // parameters.
        assertEquals("希望能按字数筛选故事", server.lastParam("user/feedback", "content"));
        assertEquals(USER, server.lastParam("user/feedback", "username"));
    }

    @Test
    public void logoutEndsSessionAndHomeIsGuestAgain() {
        login(USER);
        // The session id is captured before logout so the later stop request can be matched to
        // this session.
        String employId = AppConstant.EMPLOY_ID;
        MainActivity home = openHome();
        // Home's first index request carries the logged-in username, which is the baseline for the
        // guest request after logout.
        waitUntil(() -> USER.equals(server.lastParam("home/index", "username")));
        SettingActivity setting = openSettings(home);
        assertEquals(setting.getString(R.string.logout), textOf(setting, R.id.login_btn));
        click(setting, R.id.login_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        // Logout closes both home and settings, so the login screen is what remains.
        assertTrue(home.isFinishing() && setting.isFinishing());
        waitUntil(() -> employId.equals(server.lastParam("employ/stop", "employId")));
        LoginActivity login = next(setting, LoginActivity.class);
        // The login fields start empty after logout rather than prefilled with the old account.
        assertEquals("", textOf(login, R.id.account_et));
        assertEquals("", textOf(login, R.id.pwd_et));

        click(login, R.id.back_btn);
        MainActivity guest = next(login, MainActivity.class);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.click_login).getVisibility());
        // The guest home's index request sends an empty username.
        waitUntil(() -> "".equals(server.lastParam("home/index", "username")));
    }

    private static MainActivity openHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted before the launch so home is not held up by a permission
        // request.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return launch();
    }

    /** The drawer's settings entry. */
    private static SettingActivity openSettings(MainActivity home) {
        click(home, R.id.setting);
        return next(home, SettingActivity.class);
    }

    /** Taps a row of a list once the list shows it. */
    private static void row(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        // List rows are bound after layout, so the wait ensures the view holder exists before it
        // is read.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        click(activity, rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static String rowText(Activity activity, int position, int id) {
        RecyclerView rv = activity.findViewById(R.id.setting_rv);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        // Reads the text of one child view of a settings row; the list is always setting_rv here.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, View view) {
        // Performs the tap, then runs the main looper's queued work so that started activities,
        // toasts and dialogs exist before the next check.
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
