/*
 * Exercises CommentListActivity, reached through the reader's comment button for a node at 1.1.
 * One test, signed in, reads an existing reply line, posts a top-level comment, replies to a
 * comment and to a reply, and copies a comment's text. The other covers a guest sent to login, a
 * first comment on a node that has none, an empty comment, and a cancelled sheet. commentsOf is
 * the shared setup. send opens the edit panel from any opener view, and sheetOf long-presses a row
 * for its action sheet. replies and row lay lists out by hand so nested reply lists can be read.
 */
package com.ixlano.storytree.story.comment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.R;
import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.story.StoryDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comments of a node, opened from the reader's comment button: the list with its
 * replies, a new comment, a reply to a comment and to a reply, copy.
 */
public class CommentListActivityTest extends AppTest {

    @Test
    public void commentReplyAndCopy() {
        // Signs in as the user whose name appears as 小满 below, on story 1 at 1.1, whose single
        // existing comment already carries one reply.
        CommentListActivity comments = commentsOf("13800000003", 1, 1);
        RecyclerView list = comments.findViewById(R.id.comment_rv);
        // A reply line reads as replier, 回复@, the replied-to name, a full-width colon, then the
        // text.
        assertEquals("林间风回复@青石：谢谢，后面还有反转～", replies(list, 0).get(0));

        // The bottom bar's comment_edit opens the panel with no reply target, so the text becomes
        // a new top-level comment; it is listed first, moving the older comment to row 1.
        send(comments, comments.findViewById(R.id.bottom_bar).findViewById(R.id.comment_edit), "好看");
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("好看", text(row(list, 0), R.id.comment_content));
        assertEquals("小满", text(row(list, 0), R.id.comment_user_name));

        // The long-press sheet's reply button on row 1 targets the older comment, so the new reply
        // is appended after the existing one under it.
        send(comments, sheetOf(row(list, 1)).findViewById(R.id.reply), "同感");
        waitUntil(() -> replies(list, 1).size() == 2);
        assertEquals("小满回复@青石：同感", replies(list, 1).get(1));

        RecyclerView replyRv = row(list, 1).findViewById(R.id.reply_rv);
        // Replying from a reply row targets that reply's author, 林间风, not the author of the
        // comment it hangs under.
        send(comments, sheetOf(replyRv.findViewHolderForAdapterPosition(0).itemView).findViewById(R.id.reply), "真的吗");
        waitUntil(() -> replies(list, 1).size() == 3);
        assertEquals("小满回复@林间风：真的吗", replies(list, 1).get(2));

        // copy puts the comment's own text, without the author, on the system clipboard.
        sheetOf(row(list, 1)).findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) comments.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("开头就很有氛围，期待后续！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void emptyTextGuestFirstCommentAndCancelledSheet() {
        // A null phone skips login, so the bottom edit box is hidden and replying from a sheet
        // shows the login toast and starts LoginActivity.
        CommentListActivity comments = commentsOf(null, 1, 1);
        assertEquals(View.GONE, comments.findViewById(R.id.bottom_bar).findViewById(R.id.comment_edit).getVisibility());
        sheetOf(row(comments.findViewById(R.id.comment_rv), 0)).findViewById(R.id.reply).performClick();
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

        // 星桥 1.1 has no comments yet
        CommentListActivity first = commentsOf(USER, 2, 0);
        RecyclerView list = first.findViewById(R.id.comment_rv);
        waitUntil(() -> first.findViewById(R.id.no_comment_prompt).getVisibility() == View.VISIBLE);
        View bottom = first.findViewById(R.id.bottom_bar).findViewById(R.id.comment_edit);
        // A single space counts as empty: the toast shows and nothing is posted, so the count
        // stays 0.
        send(first, bottom, " ");
        assertEquals("请输入您的评论", ShadowToast.getTextOfLatestToast());
        send(first, bottom, "沙发");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, first.findViewById(R.id.no_comment_prompt).getVisibility());
        // a sheet left with cancel does not make the next bottom-bar comment a reply
        sheetOf(row(list, 0)).findViewById(R.id.cancel_tv).performClick();
        send(first, bottom, "后来呢");
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // reply_rv is hidden on the new row, which shows the comment was posted top-level and not
        // as a reply to the comment whose sheet was cancelled.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.reply_rv).getVisibility());
    }

    /** Signs in (unless phone is null), opens the reader at 1.1 of a story and its comment button. */
    private CommentListActivity commentsOf(String phone, int functionId, int count) {
        // Opens the reader at 1.1 of functionId, signing in first unless phone is null. It waits
        // for the chapter label, then clears started screens so next() returns the screen the
        // comment button starts, and waits until the comment adapter holds exactly count rows.
        Context app = RuntimeEnvironment.getApplication();
        if (phone != null) {
            login(phone);
        }
        StoryDetailActivity reader = open(new Intent(app, StoryDetailActivity.class)
                .putExtra("functionId", functionId).putExtra("version", 1).putExtra("chapter", 1));
        waitUntil(() -> textOf(reader, R.id.story_chapter).equals("1.1"));
        clearStarted();
        click(reader, R.id.comment_tv);
        CommentListActivity comments = next(reader, CommentListActivity.class);
        RecyclerView list = comments.findViewById(R.id.comment_rv);
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        return comments;
    }

    /** Opens the edit panel with this view, types the text and sends it. */
    private static void send(CommentListActivity comments, View opener, String text) {
        opener.performClick();
        // The edit panel must be visible before typing, or the text would go into a hidden field.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.send_content_et).getVisibility());
        type(comments, R.id.send_content_et, text);
        click(comments, R.id.send_tv);
    }

    /** Long-presses a comment or reply row and returns the sheet it opens. */
    private static Dialog sheetOf(View row) {
        row.performLongClick();
        // The sheet is the most recently shown dialog, so this must run right after the long-press
        // and before any other dialog opens.
        return ShadowDialog.getLatestDialog();
    }

    /** The reply lines under a comment; none while the list reloads. */
    private static List<String> replies(RecyclerView list, int position) {
        List<String> out = new ArrayList<>();
        // After a send the list reloads and can briefly hold fewer items; returning an empty list
        // lets callers' waits keep polling instead of failing on a missing row.
        if (list.getAdapter().getItemCount() <= position) {
            return out;
        }
        // Laying out the outer row also lays out its nested reply list, so reply holders exist for
        // every position read below.
        RecyclerView replyRv = row(list, position).findViewById(R.id.reply_rv);
        for (int i = 0; i < replyRv.getAdapter().getItemCount(); i++) {
            out.add(text(replyRv.findViewHolderForAdapterPosition(i).itemView, R.id.comment_tv));
        }
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Same manual layout as StoryNewActivityTest.row: a fixed width of 1080, an unspecified
        // height, then layout, so holders exist for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
