/*
 * Checks the account binding screen, opened directly by intent for a logged-in user. WeChat
 * binding stops at a not-installed toast. Alipay binding follows whatever result was handed to
 * AuthTask. The server's stored Alipay id is then read back to confirm each bind and unbind.
 */
package com.ixlano.storytree.account;

import android.content.Intent;

import com.alipay.sdk.app.AuthTask;
import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The binding screen of another version, started by its intent: WeChat is not installed,
 * Alipay binds when its sign-in answers authorised and unbinds through the confirm dialog.
 */
public class AccountAuthManageActivityTest extends AppTest {

    @After
    public void notSignedIn() {
        // The result is set through a static call, so it would carry into later tests unless it is
        // cleared here.
        AuthTask.setResult(null);
    }

    @Test
    public void bindAndUnbindAlipay() {
        login(USER);
        AccountAuthManageActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), AccountAuthManageActivity.class));
        click(screen, R.id.tv_wechat_bind);
        assertEquals("您手机端还没有安装微信应用", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.tv_alipay_bind);
        // With no result set, the sign-in reports failure and the button keeps its bind label.
        waitUntil(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定", textOf(screen, R.id.tv_alipay_bind));

        Map<String, String> authorised = new HashMap<>();
        authorised.put("resultStatus", "9000");
        // The bind succeeds only with this status together with this result string. Its user_id
        // value is what the server must end up storing.
        authorised.put("result", "success=true&result_code=200&auth_code=A1&user_id=2088001");
        AuthTask.setResult(authorised);
        click(screen, R.id.tv_alipay_bind);
        waitUntil(() -> "已绑定".equals(textOf(screen, R.id.tv_alipay_bind)));
        assertEquals("2088001", server.alipayId(USER));

        click(screen, R.id.tv_alipay_bind);
        // Tapping a bound account asks for confirmation, and only the confirm button unbinds.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> "绑定".equals(textOf(screen, R.id.tv_alipay_bind)));
        // After unbinding, the server holds an empty string, not null.
        assertEquals("", server.alipayId(USER));
    }
}
