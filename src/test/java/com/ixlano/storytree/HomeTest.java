/*
 * Drives MainActivity under Robolectric, first as a guest and then as a logged-in member, and
 * checks which screen each tap starts. ENTRIES and SCREENS are parallel arrays: ENTRIES[i] is the
 * view to click, and SCREENS[i] is the activity a member must reach from it. The guest test walks
 * only the first six entries, because each of those must redirect to login. Every check of a
 * started screen goes through started(), which consumes the next started intent, so each click is
 * checked against the start it produced. The public static helpers frame, rows and titles can be
 * called from other test classes.
 */
package com.ixlano.storytree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixlano.storytree.user.*;
import com.ixlano.storytree.util.Constants;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home (MainActivity) as a guest and logged in: lists, drawer and its entries, night mode, event pop-up, back. */
public class HomeTest extends AppTest {
    /**
     * Order matters. The guest loop uses indexes 0 to 5, and the member loop pairs each index with
     * the same index in SCREENS.
     */
    private static final int[] ENTRIES = {R.id.my_account, R.id.my_collect, R.id.my_activity, R.id.my_message,
            R.id.my_draft, R.id.menu_avatar_iv, R.id.experience_value, R.id.fans_tv, R.id.follow_tv, R.id.product_tv};
    /**
     * Must keep the same length and order as ENTRIES, ten each, or the member loop pairs a view
     * with the wrong screen or runs past the end.
     */
    private static final Class<?>[] SCREENS = {MyAccoutActivity.class, MyCollectListActivity.class,
            MyActivityListActivity.class, MessageListActivity.class, DraftListActivity.class, UserInfoActivity.class,
            UserCenterActivity.class, FansListActivity.class, FollowListActivity.class, MyProductActivity.class};

    /** Lets the window lay out and draw its next frame. */
    public static void frame() {
        // Advances the main looper clock by 100 ms and runs everything posted within that time, so
        // layout passes queued by an adapter change have happened before children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Texts of the rows (story titles) the window shows after its next frame. */
    public static String rows(ViewGroup list) {
        // Without this frame, the children can still be the rows from before the last data change.
        frame();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row must either be a TextView itself or contain one with id title; any other
            // row throws. For example, rows titled "A" and "B" give "A,B".
            out.append(i > 0 ? "," : "").append(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.title))).getText());
        }
        return out.toString();
    }

    /** Titles of all the stories a list holds, shown or not. */
    @SuppressWarnings("unchecked")
    public static String titles(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Reads the adapter's data instead of the child views, so stories scrolled out of view
        // still count. The cast fails if the list uses any other adapter type.
        for (StoryListResponse.Story story : ((BaseRecyclerViewAdapter<StoryListResponse.Story, ?>) list.getAdapter()).getData()) {
            // The comma depends on the builder's length, so an empty first name leaves the second
            // name without a comma before it.
            out.append(out.length() > 0 ? "," : "").append(story.name);
        }
        return out.toString();
    }

    private static Intent started(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so two calls in a row check
        // two different starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // When nothing was started, the comparison is against null, so the assertion fails and
        // names the expected class instead of throwing a NullPointerException.
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void guestIsAskedToLogInAndReachesSearchAndAllStories() {
        MainActivity home = launch();
        RecyclerView list = home.findViewById(R.id.recent_story_rv);
        // The story types and the story list arrive separately, so the wait needs both before
        // either is checked.
        waitUntil(() -> Constants.typeList != null && list.getAdapter().getItemCount() > 0);
        assertEquals(8, Constants.typeList.size());
        assertEquals("悬疑", Constants.typeMap.get(3));

        click(home, R.id.fab);
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        // The fab redirect shows the toast and also marks the login intent with fromNoLogin set to
        // true.
        assertTrue(started(home, LoginActivity.class).getBooleanExtra("fromNoLogin", false));
        for (int i = 0; i < 6; i++) { // the entries a guest sees
            click(home, ENTRIES[i]);
            assertTrue(started(home, LoginActivity.class).getBooleanExtra("fromNoLogin", false));
        }
        click(home, R.id.setting);
        started(home, SettingActivity.class);
        click(home, R.id.search_et);
        started(home, SearchActivity.class);
        click(home, R.id.all_tv);
        assertTrue(started(home, AllStoryActivity.class).hasExtra("functions"));
        // The explicit login link starts LoginActivity without the fromNoLogin extra, which is
        // what tells it apart from the redirects above.
        click(home, R.id.click_login);
        assertFalse(started(home, LoginActivity.class).hasExtra("fromNoLogin"));
    }

    @Test
    public void memberSeesRecentReadsDrawerEventAndEntries() {
        login(USER); // as LoginActivity does then, home opens with no extras
        // The controller is kept so the test can pause and resume home later, which makes it
        // reload the recent reads.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity home = controller.get();

        // the login answer says an event runs: its pop-up and the award float show
        Dialog popup = ShadowDialog.getLatestDialog();
        // The pop-up is already showing right after setup, with no wait, because it comes from the
        // stored login answer.
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.award_ll).getVisibility());
        popup.findViewById(R.id.see_activity_iv).performClick();
        // The default of 0 means a missing activityId extra fails the check against 1.
        assertEquals(1, started(home, ActivityDetailNewActivity.class).getIntExtra("activityId", 0));

        // The drawer's profile fields load after setup, so the wait covers both the nickname and
        // the fan count before the other counters are read.
        waitUntil(() -> "林间风".equals(textOf(home, R.id.nickname)) && "2".equals(textOf(home, R.id.fans_tv)));
        assertEquals("经验值1230", textOf(home, R.id.experience_value));
        // Joining three fields into one string means a single failure shows all three values at
        // once.
        assertEquals("1 3 3", textOf(home, R.id.follow_tv) + " " + textOf(home, R.id.product_tv) + " " + textOf(home, R.id.message_count));
        assertEquals(View.VISIBLE, home.findViewById(R.id.message_count).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.click_login).getVisibility());
        for (int i = 0; i < ENTRIES.length; i++) {
            click(home, ENTRIES[i]);
            Intent intent = started(home, SCREENS[i]);
            // Only the user-info entry must carry a userInfo extra. For every other screen the
            // condition is true as soon as its class differs.
            assertTrue(SCREENS[i] != UserInfoActivity.class || intent.getSerializableExtra("userInfo") != null);
        }
        click(home, R.id.fab);
        started(home, StoryNewActivity.class);

        // a story opened from the banner comes back as "recently read"
        assertEquals("最近阅读", textOf(home, R.id.writing_jingxuan));
        RecyclerView list = home.findViewById(R.id.recent_story_rv);
        // Before anything has been read, the recent list stays hidden and the heading already
        // reads as recent reading.
        assertEquals(View.GONE, list.getVisibility());
        ((ViewPager) home.findViewById(R.id.banner_pager)).getChildAt(0).performClick();
        Intent read = started(home, StoryDetailActivity.class);
        String name = ((StoryListResponse.Story) read.getSerializableExtra("story")).name;
        // Opening the detail screen records the read. The wait on its title shows the story has
        // loaded.
        StoryDetailActivity story = open(read);
        waitUntil(() -> name.equals(textOf(story, R.id.title)));
        // Pausing and resuming home makes it fetch the recent reads again, and the read story is
        // now among them.
        controller.pause().resume();
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(name, rows(list));

        // night mode on and off; back closes the drawer, then asks to exit
        ShadowWindowManagerImpl windows = Shadow.extract(home.getWindowManager());
        // The baseline count of views attached to the window. Night mode adds exactly one view and
        // removes it again.
        int shown = windows.getViews().size();
        click(home, R.id.day_night);
        assertEquals("日间", textOf(home, R.id.day_night));
        assertEquals(shown + 1, windows.getViews().size()); // the dimming layer
        click(home, R.id.day_night);
        assertEquals("夜间", textOf(home, R.id.day_night));
        assertEquals(shown, windows.getViews().size());
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer with no animation, so it is open at once when back is
        // pressed.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // it only closes the drawer (animated)
        // Back closed the drawer with an animation, so it is closed here without one before the
        // second back press.
        drawer.closeDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // With the drawer closed, back shows the exit confirmation, whose message must match the
        // app's exit_application string.
        assertEquals(home.getString(R.string.exit_application),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
