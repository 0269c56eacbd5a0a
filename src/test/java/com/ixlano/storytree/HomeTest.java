package com.ixlano.storytree;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixlano.storytree.account.MyAccoutActivity;
import com.ixlano.storytree.activity.ActivityDetailNewActivity;
import com.ixlano.storytree.activity.MyActivityListActivity;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.collect.MyCollectListActivity;
import com.ixlano.storytree.draft.DraftListActivity;
import com.ixlano.storytree.home.AllStoryActivity;
import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.search.SearchActivity;
import com.ixlano.storytree.setting.SettingActivity;
import com.ixlano.storytree.story.StoryDetailActivity;
import com.ixlano.storytree.story.StoryNewActivity;
import com.ixlano.storytree.user.FansListActivity;
import com.ixlano.storytree.user.FollowListActivity;
import com.ixlano.storytree.user.MessageListActivity;
import com.ixlano.storytree.user.MyProductActivity;
import com.ixlano.storytree.user.UserCenterActivity;
import com.ixlano.storytree.user.UserInfoActivity;
import com.ixlano.storytree.util.Constants;
import com.sylevo.mobile.commonlibrary.app.AppConstant;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import storyserver.StoryServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home (MainActivity) as a guest and logged in: its lists, drawer, entries, night mode, event pop-up, back. */
public class HomeTest extends AppTest {
    private static final int[] MEMBER_ENTRIES = {R.id.my_account, R.id.my_collect, R.id.my_activity, R.id.my_message,
            R.id.my_draft, R.id.menu_avatar_iv, R.id.experience_value, R.id.fans_tv, R.id.follow_tv, R.id.product_tv};
    private static final Class<?>[] MEMBER_SCREENS = {MyAccoutActivity.class, MyCollectListActivity.class,
            MyActivityListActivity.class, MessageListActivity.class, DraftListActivity.class, UserInfoActivity.class,
            UserCenterActivity.class, FansListActivity.class, FollowListActivity.class, MyProductActivity.class};

    private MainActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity home = open(launch);
        waitUntil(() -> ((RecyclerView) home.findViewById(R.id.recent_story_rv)).getAdapter().getItemCount() > 0);
        return home;
    }

    private static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The title of the list's first row as the window shows it after its next frame. */
    static String firstRowTitle(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildCount() == 0 ? null : ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void guestIsAskedToLogInAndReachesSearchAndAllStories() {
        MainActivity home = launch();
        assertEquals(8, Constants.typeList.size());
        assertEquals("悬疑", Constants.typeMap.get(3));

        click(home, R.id.fab);
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(started(home, LoginActivity.class).getBooleanExtra("fromNoLogin", false));
        for (int i = 0; i < 6; i++) { // the entries a guest sees
            click(home, MEMBER_ENTRIES[i]);
            assertTrue(started(home, LoginActivity.class).getBooleanExtra("fromNoLogin", false));
        }
        click(home, R.id.setting);
        started(home, SettingActivity.class);
        click(home, R.id.search_et);
        started(home, SearchActivity.class);
        click(home, R.id.all_tv);
        assertTrue(started(home, AllStoryActivity.class).hasExtra("functions"));
        click(home, R.id.click_login);
        assertTrue(!started(home, LoginActivity.class).hasExtra("fromNoLogin"));
    }

    @Test
    public void memberSeesRecentReadsDrawerEventAndEntries() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity guest = launch();
        click(guest, R.id.click_login);
        LoginActivity login = open(started(guest, LoginActivity.class));
        type(login, R.id.account_et, USER);
        type(login, R.id.pwd_et, StoryServer.SEED_PASSWORD);
        click(login, R.id.login_btn);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                started(login, MainActivity.class)).setup().visible();
        MainActivity home = controller.get();

        // the login answer says an event runs: its pop-up and the award float show
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.award_ll).getVisibility());
        popup.findViewById(R.id.see_activity_iv).performClick();
        assertEquals(1, started(home, ActivityDetailNewActivity.class).getIntExtra("activityId", 0));

        waitUntil(() -> "林间风".equals(textOf(home, R.id.nickname)) && "2".equals(textOf(home, R.id.fans_tv)));
        assertEquals("经验值1230", textOf(home, R.id.experience_value));
        assertEquals("1", textOf(home, R.id.follow_tv));
        assertEquals("3", textOf(home, R.id.product_tv));
        assertEquals("3", textOf(home, R.id.message_count));
        assertEquals(View.VISIBLE, home.findViewById(R.id.message_count).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.click_login).getVisibility());
        for (int i = 0; i < MEMBER_ENTRIES.length; i++) {
            click(home, MEMBER_ENTRIES[i]);
            Intent intent = started(home, MEMBER_SCREENS[i]);
            if (MEMBER_SCREENS[i] == UserInfoActivity.class) {
                assertNotNull(intent.getSerializableExtra("userInfo"));
            }
        }
        click(home, R.id.fab);
        started(home, StoryNewActivity.class);

        // a story opened from the banner comes back as "recently read"
        assertEquals("最近阅读", textOf(home, R.id.writing_jingxuan));
        assertEquals(View.GONE, home.findViewById(R.id.recent_story_rv).getVisibility());
        ViewPager pager = home.findViewById(R.id.banner_pager);
        pager.getChildAt(0).performClick();
        Intent read = started(home, StoryDetailActivity.class);
        String name = ((StoryListResponse.Story) read.getSerializableExtra("story")).name;
        StoryDetailActivity story = open(read);
        waitUntil(() -> name.equals(textOf(story, R.id.title)));
        controller.pause().resume();
        RecyclerView list = home.findViewById(R.id.recent_story_rv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(name, firstRowTitle(list));

        // night mode on and off; back closes the drawer, then asks to exit
        ShadowWindowManagerImpl windows = Shadow.extract(home.getWindowManager());
        int shown = windows.getViews().size();
        click(home, R.id.day_night);
        assertEquals("日间", textOf(home, R.id.day_night));
        assertEquals(shown + 1, windows.getViews().size()); // the dimming layer
        click(home, R.id.day_night);
        assertEquals("夜间", textOf(home, R.id.day_night));
        assertEquals(shown, windows.getViews().size());
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // it only closes the drawer (animated)
        drawer.closeDrawer(GravityCompat.START, false);
        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.exit_application), shadowOf(exit).getMessage().toString());
    }
}
