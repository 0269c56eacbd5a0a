package com.ixlano.storytree;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixlano.storytree.search.SearchActivity;
import com.ixlano.storytree.setting.SettingActivity;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.util.AESOperator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;

/**
 * The `param` every request carries reads back as the JSON of its map, and the cached
 * {"username": ...} one follows the logged-in user through login and logout.
 */
public class SessionParamTest extends AppTest {

    private static String decode(String param) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AESOperator.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AESOperator.IV.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(param)), StandardCharsets.UTF_8);
    }

    @Test
    public void usernameParamFollowsLoginAndLogout() throws Exception {
        login(OTHER); // 青石, who has a search history
        assertEquals("{\"username\":\"" + OTHER + "\"}", decode(AppConstant.fetchParamWithUserName()));

        MainActivity home = HomeTest.launch();
        click(home, R.id.setting);
        SettingActivity setting = next(home, SettingActivity.class);
        click(setting, R.id.login_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        assertEquals("", AppConstant.USER_ID);
        assertEquals("{\"username\":\"\"}", decode(AppConstant.fetchParamWithUserName()));

        // a guest's search screen shows no one's history
        MainActivity guest = HomeTest.launch();
        click(guest, R.id.search_et);
        SearchActivity search = next(guest, SearchActivity.class);
        waitUntil(() -> ((ViewGroup) search.findViewById(R.id.fl_keyword)).getChildCount() > 0);
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.history_search_rv)).getAdapter().getItemCount());
    }
}
