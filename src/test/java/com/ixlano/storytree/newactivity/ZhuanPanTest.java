/*
 * Drives the prize wheel screen through its own intent and checks it against the test server: the
 * ranking, the daily draw count, the spin with its result dialog, and the refusals before a draw.
 * Each test first sets server state with login and publishToday, then opens a fresh wheel from
 * wheel(activityId, isActivity) and waits on the views that the network answers fill. draw taps
 * the pointer and advances the main looper until a new prize dialog shows. prizeImage reads that
 * same latest dialog, so it only means something right after draw.
 */
package com.ixlano.storytree.newactivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.R;
import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.story.StoryDetailActivity;
import com.sylevo.mobile.commonlibrary.util.AESOperator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The prize wheel, which nothing in the app starts: opened by its own intent (the extras the event
 * detail gets). Rates, draws left, the draw and the wheel stopping on the prize the server
 * recorded, the ranking, the rules, and the checks before a draw.
 */
public class ZhuanPanTest extends AppTest {
    /**
     * The toast the wheel shows whenever a tap on the pointer finds no draw. That covers both a
     * draw already spent today and no story published today, so both tests compare against this
     * one constant.
     */
    private static final String NO_DRAW = "每人每天发布一篇文章以上，有一次抽奖机会";

    @Test
    public void drawTurnsTheWheelToThePrizeTheServerRecorded() {
        // The draw is tied to the account and to a story published today for event 1, so both must
        // be in place before the wheel is opened.
        login(USER);
        publishToday(1);
        ZhuanPanActivity wheel = open(wheel(1, 1));
        RecyclerView ranking = wheel.findViewById(R.id.rank_recycler);
        // Two ranked rows because the guest test sees one for the same event, and publishToday(1)
        // adds a second. The count text is checked in the same condition so the later assertions
        // do not run before the draws-left answer arrives.
        waitUntil(() -> ranking.getAdapter().getItemCount() == 2 && textOf(wheel, R.id.draw_count_text).equals("今日还有1次抽奖机会"));
        assertEquals("活动详情", textOf(wheel, R.id.title_tv));
        assertTrue(textOf(wheel, R.id.rule_text).startsWith("活动期间发表带活动标签的开篇或续写即可参赛。"));
        assertEquals(View.GONE, wheel.findViewById(R.id.empty_text).getVisibility());

        String prize = draw(wheel);
        assertEquals(server.lastPrize(USER), prize);
        // The expected image follows from the prize text: the 再接再厉 consolation maps to the
        // encouragement icon, and any other prize maps to the winning icon.
        assertEquals(prize.equals("再接再厉") ? R.mipmap.xize_guli_icon : R.mipmap.xize_chouzhong_icon, prizeImage());
        assertEquals("今日还有0次抽奖机会", textOf(wheel, R.id.draw_count_text));
        // With the day's single draw spent, a second tap must not spin and only shows the no-draw
        // toast.
        pointer(wheel).performClick();
        assertEquals(NO_DRAW, ShadowToast.getTextOfLatestToast());

        // a ranked story opens at its start
        ranking.measure(0, 0);
        // Robolectric does not lay the list out by itself, so it is measured and laid out to a
        // phone-sized frame; without this findViewHolderForAdapterPosition(0) returns null.
        ranking.layout(0, 0, 1080, 1920);
        View row = ranking.findViewHolderForAdapterPosition(0).itemView;
        // The row label starts with the 1-based rank and an opening title bracket, so position 0
        // reads "1.《…".
        assertTrue(((TextView) row.findViewById(R.id.story_name_text)).getText().toString().startsWith("1.《"));
        row.performClick();
        Intent story = shadowOf(wheel).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        // The ranked story opens at version 1, chapter 1, flagged as coming from the event so the
        // reader knows its origin.
        assertEquals(1, story.getIntExtra("version", 0));
        assertEquals(1, story.getIntExtra("chapter", 0));
        assertTrue(story.getBooleanExtra("isFromActivity", false));
    }

    @Test
    public void drawNeedsALoginAChapterTodayAndARunningEvent() {
        // Still a guest here: the ranking loads, but the tap is refused before any draw request
        // and hands off to login.
        ZhuanPanActivity guest = open(wheel(1, 1));
        waitUntil(() -> ((RecyclerView) guest.findViewById(R.id.rank_recycler)).getAdapter().getItemCount() == 1);
        pointer(guest).performClick();
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // fromNoLogin marks the login as one that the prompt started.
        assertTrue(login.getBooleanExtra("fromNoLogin", false));

        login(USER);
        // Logged in but nothing published today, so the count stays at zero and the tap gives the
        // no-draw toast.
        ZhuanPanActivity noChapter = open(wheel(1, 1));
        waitUntil(() -> ((RecyclerView) noChapter.findViewById(R.id.rank_recycler)).getAdapter().getItemCount() == 1);
        pointer(noChapter).performClick();
        assertEquals(NO_DRAW, ShadowToast.getTextOfLatestToast());

        // Publishing with -1 sends an empty activityId, so the story is untagged, yet it still
        // counts as today's chapter for the later draw check.
        publishToday(-1);
        // isActivity 0 makes the screen treat event 2 as not running: the empty text is shown and
        // the pointer answers with the not-started toast instead of drawing.
        ZhuanPanActivity ended = open(wheel(2, 0));
        waitUntil(() -> ended.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
        assertEquals("活动已结束...", textOf(ended, R.id.empty_text));
        pointer(ended).performClick();
        assertEquals("活动未开始", ShadowToast.getTextOfLatestToast());

        // a draw the server refuses (the event has ended) stops on 再接再厉, not on a prize
        ZhuanPanActivity refused = open(wheel(2, 1));
        // With isActivity 1 the same event is offered as running, and today's chapter gives one
        // draw, so the tap reaches the server.
        waitUntil(() -> textOf(refused, R.id.draw_count_text).equals("今日还有1次抽奖机会"));
        assertEquals("再接再厉", draw(refused));
        assertEquals(R.mipmap.xize_guli_icon, prizeImage());
        // The server recorded no prize, which is what separates this refused draw from a real
        // consolation result.
        assertNull(server.lastPrize(USER));
    }

    /**
     * Builds the intent the wheel is opened with; activityId picks the event and isActivity is the
     * flag the screen reads to decide whether that event is running.
     */
    private static Intent wheel(int activityId, int isActivity) {
        return new Intent(RuntimeEnvironment.getApplication(), ZhuanPanActivity.class)
                .putExtra("activityId", activityId).putExtra("isActivity", isActivity);
    }

    /** Publishes a story today for the event (or none for -1), which gives one draw. */
    private static void publishToday(int activityId) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", USER);
        map.put("name", "今天的故事");
        map.put("content", "　　今天也写了一点。");
        map.put("typeId", "1");
        // -1 becomes an empty string so the story carries no event tag; any other id is sent as
        // is.
        map.put("activityId", activityId == -1 ? "" : activityId);
        // blockingFirst makes the publish synchronous, so the story exists on the server before
        // the wheel asks; "000" is the success code the assertion requires.
        assertEquals("000", ServiceApi.gitSingleton().original(AESOperator.composeJson(map)).blockingFirst().code);
    }

    private static View pointer(ZhuanPanActivity wheel) {
        // The pointer is taken as the second child of the wheel view, so this depends on the order
        // in which WheelSurfView adds its children.
        return ((WheelSurfView) wheel.findViewById(R.id.turntable)).getChildAt(1);
    }

    /** Taps the pointer, lets the wheel turn to its end and returns the prize the dialog shows. */
    private static String draw(ZhuanPanActivity wheel) {
        // The dialog present before the tap is kept so the wait below cannot accept a stale result
        // dialog from an earlier draw.
        Dialog before = ShadowDialog.getLatestDialog();
        pointer(wheel).performClick();
        waitUntil(() -> {
            // Each poll moves the paused main looper's clock 200 ms ahead, which is what lets the
            // spin animation run to its end and post the result dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Dialog shown = ShadowDialog.getLatestDialog();
            // A new dialog that is showing and holds prize_text is the result dialog; other
            // dialogs lack that view and are skipped.
            return shown != before && shown.isShowing() && shown.findViewById(R.id.prize_text) != null;
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prize_text)).getText().toString();
    }

    private static int prizeImage() {
        ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.prize_image);
        // The shadow records which resource the drawable was inflated from, so the id can be
        // compared with R.mipmap constants.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
