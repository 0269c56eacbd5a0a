/*
 * Checks the events screens for USER. The drawer leads to the user's events and from there to the
 * event centre and a detail screen. Home's pop-up leads to the detail, its rules, ranked stories
 * and writing a story for the event. Rows are read and clicked through rowText and clickRow, which
 * lay the list out at a fixed size first. The pop-up detail is built under its own controller so
 * that pausing and resuming it reloads the ranking. The last tests cover an ended event, a stopped
 * server, and the older detail screen opened directly by intent.
 */
package com.ixlano.storytree.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.MainActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.ActivityListResponse;
import com.ixlano.storytree.story.StoryDetailActivity;
import com.ixlano.storytree.story.StoryNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Events: my events and the event centre (drawer, activity/activity), the event detail with its
 * ranking, rules and "write for this event" (home pop-up, activity/activityDetail), and the older
 * detail screen that nothing starts (by its own intent).
 */
public class EventTest extends AppTest {

    @Test
    public void drawerOpensMyEventsCentreAndDetail() {
        login(USER);
        MainActivity home = launch();
        click(home, R.id.my_activity);
        MyActivityListActivity mine = next(home, MyActivityListActivity.class);
        RecyclerView list = mine.findViewById(R.id.base_xrv);
        // The two events arrive from the server, so the rows are only read once both are in the
        // adapter.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // newest first: the ended winter event, then the running one the user wrote for
        assertEquals("已结束", rowText(list, 0, R.id.title));
        assertEquals("参与中", rowText(list, 1, R.id.title));
        assertEquals("我参加的活动", textOf(mine, R.id.title_prompt));

        // a pull to refresh starts again at page 1 and does not repeat the rows
        pull(list);
        // After the refresh the count is still 2, not 4, so the rows were replaced rather than
        // appended.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        click(mine, R.id.titlebar_right_tv);
        ActivityCenterListActivity centre = next(mine, ActivityCenterListActivity.class);
        RecyclerView all = centre.findViewById(R.id.base_xrv);
        waitUntil(() -> all.getAdapter().getItemCount() == 2);
        assertEquals("活动中心", textOf(centre, R.id.title_tv));

        // clickRow idles the looper after the click, so the detail's intent is already queued when
        // next reads it.
        clickRow(all, 1);
        ActivityDetailNewActivity detail = next(centre, ActivityDetailNewActivity.class);
        RecyclerView ranking = detail.findViewById(R.id.prise_rv);
        waitUntil(() -> ranking.getAdapter().getItemCount() == 1);
        assertEquals("1.《春日来信》", rowText(ranking, 0, R.id.activity_title));
        assertEquals("有奖开篇创作", textOf(detail, R.id.activity_over_tv));
    }

    @Test
    public void homePopUpOpensDetailRulesStoryAndWritingForTheEvent() {
        login(USER);
        MainActivity home = launch();
        assertEquals(View.VISIBLE, home.findViewById(R.id.award_ll).getVisibility());
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertTrue(popUp.isShowing());
        popUp.findViewById(R.id.see_activity_iv).performClick();
        // Built under a controller instead of through next, so that pause and resume later make
        // the detail reload its ranking.
        ActivityController<ActivityDetailNewActivity> controller = controller(home, ActivityDetailNewActivity.class);
        ActivityDetailNewActivity detail = controller.get();
        RecyclerView ranking = detail.findViewById(R.id.prise_rv);
        RecyclerView best = detail.findViewById(R.id.best_fans_rv);
        // The ranking and the best-fans list load together, and the test needs one ranked story
        // and two fans before reading them.
        waitUntil(() -> ranking.getAdapter().getItemCount() == 1 && best.getAdapter().getItemCount() == 2);
        // While the event runs, both end notices stay hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.no_rank).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rank_tv).getVisibility());

        // the rules, and from them the event centre
        tap(detail, "活动规则");
        ActivityDetailJoinActivity rules = next(detail, ActivityDetailJoinActivity.class);
        assertEquals("春日续写大赛", textOf(rules, R.id.title_tv));
        assertTrue(textOf(rules, R.id.rule_wb).startsWith("活动期间发表带活动标签的开篇或续写即可参赛。"));
        // The rules arrive as HTML and are shown with the tags removed.
        assertFalse(textOf(rules, R.id.rule_wb).contains("<p>"));
        click(rules, R.id.titlebar_right_tv);
        next(rules, ActivityCenterListActivity.class);

        // a ranked story opens at its start
        clickRow(ranking, 0);
        StoryDetailActivity story = next(detail, StoryDetailActivity.class);
        // A ranked story opens at its beginning, so its first text is on screen.
        waitUntil(() -> textOf(story, R.id.content).contains("樱花开的那天"));
        clickRow(best, 1);
        Intent chapter = shadowOf(detail).getNextStartedActivity();
        // A best-fans row opens its story at chapter 2. The default of 0 fails the check if the
        // extra is missing.
        assertEquals(2, chapter.getIntExtra("chapter", 0));

        // writing for the event: the story is published under the event and ranks when the user is back
        tap(detail.findViewById(R.id.activity_over_tv));
        StoryNewActivity writing = next(detail, StoryNewActivity.class);
        assertEquals("有奖开篇创作", textOf(writing, R.id.title_tv));
        RecyclerView types = writing.findViewById(R.id.classfy_rv);
        waitUntil(() -> types.getAdapter().getItemCount() > 0 && types.getChildCount() > 0);
        ((CheckBox) types.getChildAt(0).findViewById(R.id.story_cb)).setChecked(true);
        type(writing, R.id.title_et, "春天的邮差");
        type(writing, R.id.main_content_et, "　　邮差在樱花树下等了一整个春天。");
        click(writing, R.id.titlebar_right_tv);
        // The home pop-up is still the latest dialog until publishing succeeds, so the wait is for
        // a different dialog that is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != popUp && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.close_iv).performClick();
        // Closing the success dialog finishes the writing screen.
        assertTrue(writing.isFinishing());
        // Resuming the detail reloads its ranking, which now holds the new story as well.
        controller.pause().resume();
        waitUntil(() -> ranking.getAdapter().getItemCount() == 2);
        // The order of the two ranked stories is not fixed, so the new title only has to appear in
        // either row.
        assertTrue(rowText(ranking, 0, R.id.activity_title) + rowText(ranking, 1, R.id.activity_title),
                (rowText(ranking, 0, R.id.activity_title) + rowText(ranking, 1, R.id.activity_title)).contains("《春天的邮差》"));
    }

    @Test
    public void endedEventShowsItsEndAndCannotBeWrittenFor() {
        login(USER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCenterListActivity.class);
        ActivityCenterListActivity centre = open(intent);
        RecyclerView all = centre.findViewById(R.id.base_xrv);
        waitUntil(() -> all.getAdapter().getItemCount() == 2);
        // Row 0 is the ended event.
        clickRow(all, 0);
        ActivityDetailNewActivity detail = next(centre, ActivityDetailNewActivity.class);
        waitUntil(() -> detail.findViewById(R.id.no_rank).getVisibility() == View.VISIBLE);
        assertEquals("活动已结束", textOf(detail, R.id.activity_over_tv));
        assertEquals("活动已结束...", textOf(detail, R.id.no_rank));
        assertEquals("活动已结束...", textOf(detail, R.id.rank_tv));
        // Emptied first, so the null check below proves the tap started nothing.
        shadowOf(detail).clearNextStartedActivities();
        tap(detail.findViewById(R.id.activity_over_tv));
        assertNull(shadowOf(detail).getNextStartedActivity());

        // a failed request closes the loading dialog and tells the user
        server.stop();
        // A copy of the old intent keeps the same event extras for the new screen.
        ActivityDetailNewActivity failed = open(new Intent(detail.getIntent()));
        waitUntil(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) failed.findViewById(R.id.prise_rv)).getAdapter().getItemCount());
        // the rules need the detail: without it the entry opens nothing
        tap(failed, "活动规则");
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void olderDetailShowsTheEventItsIntentNames() {
        // The intent carries a bean with only its id set, and the screen loads everything else for
        // that id.
        ActivityDetailActivity detail = open(older(1));
        waitUntil(() -> "春日续写大赛".equals(textOf(detail, R.id.title)));
        assertTrue(textOf(detail, R.id.rule_rv).startsWith("活动期间发表带活动标签的开篇或续写即可参赛。"));
        tap(detail, "参加活动");
        assertEquals("该功能正在开发中，敬请期待", ShadowToast.getTextOfLatestToast());

        // an event the server does not know leaves the screen as it was
        ActivityDetailActivity unknown = open(older(99));
        // The title is captured before loading so the test can show that an unknown id leaves it
        // unchanged.
        String before = textOf(unknown, R.id.title);
        // The progress bar hides once the request is over, which is the only sign here that
        // loading has ended.
        waitUntil(() -> unknown.findViewById(R.id.ll_progress_bar).getVisibility() == View.GONE);
        assertEquals(before, textOf(unknown, R.id.title));
    }

    private static Intent older(int id) {
        ActivityListResponse.ActivityListBean bean = new ActivityListResponse.ActivityListBean();
        bean.id = id;
        return new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("activity", bean);
    }

    /** The screen {@code from} started last, kept under its controller to pause and resume it. */
    private static <T extends Activity> ActivityController<T> controller(Activity from, Class<T> cls) {
        // This consumes the queued intent, and it throws a NullPointerException if nothing was
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().visible();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        layout(list);
        // Without a layout, findViewHolderForAdapterPosition can return null and this line throws.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void clickRow(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted, such as the start of the next screen, before the caller
        // checks it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void layout(RecyclerView list) {
        // An exact 1080 by 1920 size, so the rows the tests need are laid out and have view
        // holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** A finger's tap: down and up, which a view that is not clickable ignores. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events land at point (5, 5) inside the view and share the same down time, so the
        // view treats them as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The up event comes 50 ms after the down, well under the platform's long-press timeout,
        // so it counts as a click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
