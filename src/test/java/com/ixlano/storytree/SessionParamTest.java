package com.ixlano.storytree;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixlano.storytree.search.SearchActivity;
import com.ixlano.storytree.setting.SettingActivity;
import com.sylevo.mobile.commonlibrary.app.AppConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * The cached {"username": ...} param follows the logged-in user through login and logout, as the
 * server reads it.
 */
public class SessionParamTest extends AppTest {

    @Test
    public void usernameParamFollowsLoginAndLogout() {
        login(OTHER); // 青石, who has a search history
        MainActivity home = launch();
        waitUntil(() -> OTHER.equals(server.lastParam("home/index", "username")));
        click(home, R.id.setting);
        SettingActivity setting = next(home, SettingActivity.class);
        click(setting, R.id.login_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        assertEquals("", AppConstant.USER_ID);

        // a guest's search screen asks for and shows no one's history
        MainActivity guest = launch();
        click(guest, R.id.search_et);
        SearchActivity search = next(guest, SearchActivity.class);
        waitUntil(() -> ((ViewGroup) search.findViewById(R.id.fl_keyword)).getChildCount() > 0
                && server.lastParam("search/history", "username") != null);
        assertEquals("", server.lastParam("search/history", "username"));
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.history_search_rv)).getAdapter().getItemCount());
    }
}
