/*
 * Drives the story reader as the home banner opens it, against the test server's seed story, with
 * both the UI and the server's record of node 1 checked after each action. openReader launches
 * home and taps the first banner, then waits for chapter text. swipe builds a three-event finger
 * fling on the text, and swipeTo and refused wait for or rule out a chapter change. menu,
 * dialogWith and item reach the popup menu, the latest dialog holding a given view, and rows of
 * lists that Robolectric has not laid out. tip and recharge chain the tip dialog into the recharge
 * dialog, and state reads one field of a node for one account from the server.
 */
package com.ixlano.storytree.story;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.MainActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.author.AuthorDetailActivity;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.setting.SettingFontActivity;
import com.ixlano.storytree.story.comment.CommentListActivity;
import com.ixlano.storytree.service.ServiceApi;
import com.sylevo.mobile.commonlibrary.api.ApiConstants;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader, reached from the home screen's banner (the hottest story, 雾港来信 by 林间风, node
 * 1.1): reading and swiping, like, collect, tip and recharge, share, report and the screens it opens.
 */
public class StoryDetailActivityTest extends AppTest {

    /** Opens the launcher and taps the first banner story, as a user does; waits for its chapter. */
    private StoryDetailActivity openReader() {
        MainActivity home = launch();
        ViewPager pager = home.findViewById(R.id.banner_pager);
        // The pager is filled asynchronously, so both the adapter count and the pager's own
        // children must exist before child 0 can be tapped.
        waitUntil(() -> pager.getAdapter().getCount() > 0 && pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        StoryDetailActivity reader = next(home, StoryDetailActivity.class);
        // Returning only once content has text means every test starts on a loaded chapter 1.1.
        waitUntil(() -> textOf(reader, R.id.content).length() > 0);
        return reader;
    }

    /** A finger fling on the chapter text by (dx, dy) pixels. */
    private static void swipe(StoryDetailActivity reader, float dx, float dy) {
        View content = reader.findViewById(R.id.content);
        long t = SystemClock.uptimeMillis();
        // The fling starts at a fixed point inside the text view, and dx and dy are offsets from
        // it.
        float x = 300, y = 400;
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A single move halfway gives the gesture detector a direction and speed before the up
        // event, over 40 ms in all.
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Idling lets the chapter request or the refusal toast be posted before callers check the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void swipeTo(StoryDetailActivity reader, float dx, float dy, String chapter) {
        swipe(reader, dx, dy);
        waitUntil(() -> chapter.equals(textOf(reader, R.id.story_chapter)));
    }

    private static void refused(StoryDetailActivity reader, float dx, float dy, String toast) {
        String before = textOf(reader, R.id.story_chapter);
        swipe(reader, dx, dy);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A refused swipe leaves the chapter label unchanged, so the toast is the only effect.
        assertEquals(before, textOf(reader, R.id.story_chapter));
    }

    /** The toolbar menu's item, the popup opened as the menu button opens it. */
    private static View menu(StoryDetailActivity reader, int id) {
        click(reader, R.id.right_btn);
        // The popup is read from the activity's rightPopWindow field by reflection, since the test
        // has no other handle on it.
        PopupWindow pop = ReflectionHelpers.getField(reader, "rightPopWindow");
        assertTrue(pop.isShowing());
        return pop.getContentView().findViewById(id);
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item view at this position, the list laid out first. */
    private static View item(RecyclerView list, int position) {
        // Measured to an exact width of 1000 and at most 2000 tall, then laid out, so the list
        // binds its rows; without layout the view holder lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickItem(RecyclerView list, int position, boolean longPress) {
        View item = item(list, position);
        if (longPress) {
            item.performLongClick();
        } else {
            item.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialogWith(int id) {
        // The wait accepts only the latest dialog that is showing and contains the given view,
        // which tells apart the tip, recharge and share dialogs opened one after another.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** A field of node id as the server holds it for this user. */
    private Object state(String id, String phone, String key) {
        return server.node(id, phone).get(key);
    }

    @Test
    public void readsAChapterInTheSetFontAndSwipesThroughChaptersAndVersions() {
        // The font screen is opened directly and set to 22, so the reader later shows 22 sp text.
        SettingFontActivity font = open(new Intent(RuntimeEnvironment.getApplication(), SettingFontActivity.class));
        ((BubbleSeekBar) font.findViewById(R.id.seek_bar)).setProgress(22f);

        StoryDetailActivity reader = openReader();
        assertEquals("雾港来信", textOf(reader, R.id.title));
        assertEquals("林间风", textOf(reader, R.id.author));
        assertEquals("1.1", textOf(reader, R.id.story_chapter));
        assertTrue(textOf(reader, R.id.content).startsWith("　　港口的雾三天没有散"));
        assertEquals("点赞2", textOf(reader, R.id.thumbup_tv));
        assertEquals("评论1", textOf(reader, R.id.comment_tv));
        assertEquals("续写2", textOf(reader, R.id.writing_tv));
        assertEquals("打赏", textOf(reader, R.id.tip_tv));
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, reader.getResources().getDisplayMetrics());
        assertEquals(px, ((TextView) reader.findViewById(R.id.content)).getTextSize(), 0.01);

        // A positive dx is a swipe toward the previous chapter, and a positive dy toward the
        // previous version, so both are refused at the first chapter and first version.
        refused(reader, 200, 0, "当前作品章节是第一个章节，没有上一章节");
        refused(reader, 0, 200, "当前作品版本是第一个版本，没有上一版本");
        // A negative dx moves to the next chapter: the label reads version.chapter, so 1.1 becomes
        // 1.2, written by another author.
        swipeTo(reader, -200, 0, "1.2");
        assertEquals("青石", textOf(reader, R.id.author));
        assertTrue(textOf(reader, R.id.content).startsWith("　　信里只有一张旧船票"));
        waitUntil(() -> server.readsLeft() == 1);
        // A negative dy moves to the next version of the same chapter, so 1.2 becomes 2.2.
        swipeTo(reader, 0, -200, "2.2");
        assertEquals("小满", textOf(reader, R.id.author));
        refused(reader, 0, -200, "当前作品版本是最后一个版本，没有下一版本");
        swipeTo(reader, 0, 200, "1.2");
        swipeTo(reader, -200, 0, "1.3");
        refused(reader, -200, 0, "当前作品章节是最后一个章节，没有下一章节");
        // From 1.3 the next version is 3.3, and the previous chapter from there is shown as 1.2.
        swipeTo(reader, 0, -200, "3.3");
        swipeTo(reader, 200, 0, "1.2");
        waitUntil(() -> server.readsLeft() == 6);
    }

    @Test
    public void aGuestIsSentToLoginByEveryActionButComments() {
        StoryDetailActivity reader = openReader();
        // Like, tip and continue are refused for a guest with the login toast, and each starts the
        // login screen.
        for (int id : new int[]{R.id.thumbup_tv, R.id.tip_tv, R.id.writing_tv}) {
            click(reader, id);
            assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        }
        // The menu's share, collect and report items also send a guest to login.
        for (int id : new int[]{R.id.share_tv, R.id.collect_tv, R.id.report_tv}) {
            tap(menu(reader, id));
            assertEquals(LoginActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        }
        // The refused actions left the server untouched: the node is still uncollected and keeps
        // its two likes.
        assertEquals(0, state("1", USER, "isCollect"));
        assertEquals(2, state("1", USER, "thumbNum"));
        // Comments are the one action a guest can open.
        click(reader, R.id.comment_tv);
        assertEquals(CommentListActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensTheAuthorTheCommentsAndTheContinuationOfTheNode() {
        login(OTHER);
        StoryDetailActivity reader = openReader();
        click(reader, R.id.author);
        Intent author = shadowOf(reader).getNextStartedActivity();
        assertEquals(AuthorDetailActivity.class.getName(), author.getComponent().getClassName());
        // The author screen gets the author's id and nickname as string extras.
        assertEquals("1", author.getStringExtra("authorId"));
        assertEquals("林间风", author.getStringExtra("nickname"));

        for (Class<?> screen : new Class<?>[]{CommentListActivity.class, StoryWritingActivity.class}) {
            // Comments and continuing are started for a result with request code 100, each given
            // the node as a serialized Story extra.
            click(reader, screen == CommentListActivity.class ? R.id.comment_tv : R.id.writing_tv);
            ShadowActivity.IntentForResult started = shadowOf(reader).getNextStartedActivityForResult();
            assertEquals(screen.getName(), started.intent.getComponent().getClassName());
            assertEquals(100, started.requestCode);
            StoryListResponse.Story story = (StoryListResponse.Story) started.intent.getSerializableExtra("story");
            assertEquals("1", story.id);
            assertEquals("1.1 雾港来信", story.version + "." + story.chapter + " " + story.name);
        }
    }

    @Test
    public void likesAndUnlikes() {
        login(USER);
        StoryDetailActivity reader = openReader();
        click(reader, R.id.thumbup_tv);
        // One like raises the count from 2 to 3 on screen and on the server, and a second tap
        // takes it back.
        waitUntil(() -> "点赞3".equals(textOf(reader, R.id.thumbup_tv)));
        assertEquals(3, state("1", USER, "thumbNum"));
        assertEquals(1, state("1", USER, "isThumb"));
        click(reader, R.id.thumbup_tv);
        waitUntil(() -> "点赞2".equals(textOf(reader, R.id.thumbup_tv)));
        assertEquals(0, state("1", USER, "isThumb"));
    }

    @Test
    public void collectsAndUncollectsFromTheMenu() {
        login(USER);
        StoryDetailActivity reader = openReader();
        TextView collect = (TextView) menu(reader, R.id.collect_tv);
        assertEquals("收藏", collect.getText().toString());
        tap(collect);
        // the answer drops the popup, so the next menu tap builds one with the new text
        waitUntil(() -> ReflectionHelpers.getField(reader, "rightPopWindow") == null);
        assertEquals(1, state("1", USER, "isCollect"));

        collect = (TextView) menu(reader, R.id.collect_tv);
        assertEquals("取消收藏", collect.getText().toString());
        tap(collect);
        // Uncollecting, unlike collecting, asks for confirmation first.
        Dialog sure = dialogWith(R.id.sure_btn);
        assertEquals("确定要取消收藏吗?", ((TextView) sure.findViewById(R.id.prompt)).getText().toString());
        tap(sure.findViewById(R.id.sure_btn));
        waitUntil(() -> ReflectionHelpers.getField(reader, "rightPopWindow") == null);
        assertEquals(0, state("1", USER, "isCollect"));
        assertEquals("收藏", ((TextView) menu(reader, R.id.collect_tv)).getText().toString());
    }

    /** Picks a preset of the tip dialog and sends it. */
    private static void tip(StoryDetailActivity reader, int preset) {
        click(reader, R.id.tip_tv);
        Dialog dialog = dialogWith(R.id.tip_money_rv);
        // The preset amount is chosen from the dialog's list before send, so the preset index
        // decides how much is tipped.
        clickItem(dialog.findViewById(R.id.tip_money_rv), preset, false);
        tap(dialog.findViewById(R.id.tip_tv));
    }

    /** After a refused tip: the recharge offer, 5 yuan through the chosen channel. */
    private static void recharge(boolean alipay) {
        // Accepting the recharge offer opens the recharge dialog, where item 1 is the 5 yuan
        // option.
        tap(dialogWith(R.id.charge_tv).findViewById(R.id.charge_tv));
        Dialog charge = dialogWith(R.id.charge_rv);
        clickItem(charge.findViewById(R.id.charge_rv), 1, false);
        if (alipay) {
            ((CompoundButton) charge.findViewById(R.id.alipay)).setChecked(true);
        }
        tap(charge.findViewById(R.id.pay));
    }

    @Test
    public void tipsInLeavesAndOffersARechargeThatStaysUnpaid() {
        login(OTHER);
        StoryDetailActivity reader = openReader();
        click(reader, R.id.tip_tv);
        Dialog dialog = dialogWith(R.id.tip_money_et);
        TextView amount = dialog.findViewById(R.id.tip_money_et);
        // Each pair is an amount and the toast it must raise: empty, zero, and a lone dot that is
        // not a number; the dialog stays open after each.
        String[][] refusals = {{"", "请选择或输入要打赏的金额"}, {"0", "打赏金额需大于0"}, {".", "输入金额需要是大于0的数字"}};
        for (String[] refusal : refusals) {
            amount.setText(refusal[0]);
            tap(dialog.findViewById(R.id.tip_tv));
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        tap(dialog.findViewById(R.id.close_iv));

        tip(reader, 0);
        waitUntil(() -> "打赏1".equals(textOf(reader, R.id.tip_tv)));
        // The tip moves leaves from the tipper to the author, and the node records one reward.
        assertEquals(700, server.leaves(OTHER));
        assertEquals(5100, server.leaves(USER));
        assertEquals(1, state("1", OTHER, "rewardNum"));

        // Preset 3 is refused, which leads to the recharge offer.
        tip(reader, 3);
        recharge(false);
        waitUntil(() -> "微信支付启动失败".equals(ShadowToast.getTextOfLatestToast()));
        String wechatOrder = server.lastOrderNum(OTHER);
        // The server creates an order even though the payment app never opened.
        assertTrue(wechatOrder != null);

        tip(reader, 3);
        recharge(true);
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Retrying with Alipay makes a new order instead of reusing the WeChat one.
        assertFalse(wechatOrder.equals(server.lastOrderNum(OTHER)));
        // Drains every started activity, since getNextStartedActivity returns null once none
        // remain, to make sure no success screen was opened.
        for (Intent started; (started = shadowOf(reader).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent().getClassName().endsWith("ChargeSuccessActivity"));
        }
        // Neither unpaid recharge added leaves, and the tip count stays at 1.
        assertEquals(700, server.leaves(OTHER));
        assertEquals("打赏1", textOf(reader, R.id.tip_tv));
    }

    @Test
    public void sharesTheServersLinkThroughTheShareServiceWhichFails() {
        login(USER);
        StoryDetailActivity reader = openReader();
        tap(menu(reader, R.id.share_tv));
        Dialog share = dialogWith(R.id.view_share_weixin);
        tap(share.findViewById(R.id.view_share_weixin));
        assertEquals("分享服务不可用 分享失败啦", ShadowToast.getTextOfLatestToast());
        // The server counts the share even though the share service then fails on the device.
        assertEquals(1, state("1", USER, "shares"));

        // The portal host is pointed at a closed local port and ServiceApi.git is nulled, so the
        // share-link request can only fail, which the next toast must report.
        ApiConstants.PORTAL_HOST = "http://127.0.0.1:1/";
        ServiceApi.git = null;
        tap(menu(reader, R.id.share_tv));
        waitUntil(() -> "由于服务器原因，无法生成分享链接，请试试分享其他故事".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reportsTheStoryWhichThenReadsAsReported() {
        // A third account reports, so the node's author and the reporter differ.
        login("13800000003");
        StoryDetailActivity reader = openReader();
        tap(menu(reader, R.id.report_tv));
        StoryReportActivity report = next(reader, StoryReportActivity.class);
        assertEquals("举报林间风的作品", textOf(report, R.id.report_author));
        RecyclerView items = report.findViewById(R.id.report_rv);
        assertEquals(8, items.getAdapter().getItemCount());
        View button = report.findViewById(R.id.report_btn);
        // The report button stays unclickable until a reason is checked; a story offers 8 reasons.
        assertFalse(button.isClickable());
        ((CompoundButton) item(items, 0).findViewById(R.id.story_cb)).setChecked(true);
        assertTrue(button.isClickable());
        click(report, R.id.report_btn);
        waitUntil(report::isFinishing);
        // The server records the reporter, the kind, the ids and the chosen reason text, with a
        // trailing comma after each reason.
        assertEquals("13800000003 production 1//: 垃圾营销,", server.reports().get(0));
        assertEquals(0, state("1", USER, "status"));

        swipeTo(reader, -200, 0, "1.2");
        swipeTo(reader, 200, 0, "1.1");
        // Swiping away and back to 1.1 reloads it, and the reader then shows its reported-story
        // dialog, read by reflection.
        Dialog prompt = ReflectionHelpers.getField(reader, "hasReportedDialog");
        assertTrue(prompt.isShowing());
    }

    /** Long-presses a comment (or its first reply) in the list and reports it with this text. */
    private StoryReportActivity reportFromComments(CommentListActivity comments, boolean reply) {
        RecyclerView list = comments.findViewById(R.id.comment_rv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        if (reply) {
            // A reply is reached through the nested reply list inside the first comment's row,
            // which must itself be laid out first.
            clickItem(item(list, 0).findViewById(R.id.reply_rv), 0, true);
        } else {
            clickItem(list, 0, true);
        }
        tap(dialogWith(R.id.report).findViewById(R.id.report));
        return next(comments, StoryReportActivity.class);
    }

    @Test
    public void reportsACommentAndAReplyNamingTheirAuthors() {
        login("13800000003");
        StoryDetailActivity reader = openReader();
        click(reader, R.id.comment_tv);
        CommentListActivity comments = next(reader, CommentListActivity.class);

        StoryReportActivity report = reportFromComments(comments, false);
        assertEquals("举报青石的评论", textOf(report, R.id.report_author));
        // Comments offer 6 reasons rather than a story's 8; typed text alone enables the button.
        assertEquals(6, ((RecyclerView) report.findViewById(R.id.report_rv)).getAdapter().getItemCount());
        type(report, R.id.report_et, "广告");
        click(report, R.id.report_btn);
        waitUntil(report::isFinishing);

        report = reportFromComments(comments, true);
        assertEquals("举报林间风的评论", textOf(report, R.id.report_author));
        // Text of only spaces does not enable the button.
        type(report, R.id.report_et, "  ");
        assertFalse(report.findViewById(R.id.report_btn).isClickable());
        type(report, R.id.report_et, "辱骂");
        click(report, R.id.report_btn);
        waitUntil(() -> server.reports().size() == 2);
        // The record slots differ by kind: a comment fills the middle id and a reply the last,
        // with the typed text after the colon.
        assertEquals("13800000003 comment 1/1/: 广告", server.reports().get(0));
        assertEquals("13800000003 reply 1//1: 辱骂", server.reports().get(1));
        assertEquals(1, state("1", USER, "status"));
    }
}
