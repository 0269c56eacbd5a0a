/*
 * Drives the new-story editor end to end against the test server, reaching StoryNewActivity from
 * the home write button, an event page or the drafts list. Each test fills title, content and
 * category boxes, then checks either the field-check toasts or the reader that publishing opens.
 * signIn clears the started-activity queue so next() finds the editor. editorFromHome waits for
 * the category list, and tick and box lay that list out through row before touching a checkbox.
 * publish and saveOnBack end an editing session. openDraft and row are package-visible because
 * StoryWritingActivityTest reuses them.
 */
package com.ixlano.storytree.story;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.MainActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.activity.ActivityDetailNewActivity;
import com.ixlano.storytree.draft.DraftListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Write a new story (from the home screen's write button or an event), publish it and read
 * it at 1.1; or save it as a draft and edit and publish the draft later from the drafts list.
 */
public class StoryNewActivityTest extends AppTest {

    @Test
    public void publishNewStoryFromHome() {
        // The argument is the number of categories the editor must have loaded before any box is
        // ticked; the draft test passes 13 after adding five to these 8.
        StoryNewActivity editor = editorFromHome(8);
        tick(editor, 2);
        type(editor, R.id.title_et, "灯塔");
        type(editor, R.id.main_content_et, "　　夜里灯塔亮了。");
        StoryDetailActivity reader = publish(editor);
        assertEquals("灯塔", textOf(reader, R.id.title));
        assertEquals("　　夜里灯塔亮了。", textOf(reader, R.id.content));
    }

    @Test
    public void fieldChecksSendNothing() {
        StoryNewActivity editor = editorFromHome(8);
        click(editor, R.id.titlebar_right_tv);
        assertEquals("标题不得为空", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.title_et, "灯塔");
        type(editor, R.id.main_content_et, "　　");
        click(editor, R.id.titlebar_right_tv);
        assertEquals("内容不得为空", ShadowToast.getTextOfLatestToast());
        // new String(new char[241]) is 241 NUL characters, and replace turns each into 字, so the
        // text is two full-width spaces plus 241 characters, one over the 240 limit named in the
        // toast.
        type(editor, R.id.main_content_et, "　　" + new String(new char[241]).replace('\0', '字'));
        click(editor, R.id.titlebar_right_tv);
        assertEquals("内容不得超过240字", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.main_content_et, "　　夜里灯塔亮了。");
        click(editor, R.id.titlebar_right_tv);
        // Title and content are valid now and no box was ticked in this test, so the category
        // check is the only one left to fail.
        assertEquals("请选择作品分类", ShadowToast.getTextOfLatestToast());
        // None of the four rejected sends started a screen or showed the publish_finish banner,
        // which is how the test sees that nothing reached the server.
        assertNull(shadowOf(editor).peekNextStartedActivity());
        assertEquals(View.GONE, editor.findViewById(R.id.publish_finish).getVisibility());
    }

    @Test
    public void eventStoryJoinsTheEvent() {
        signIn();
        // activityId 1 with isActivity 1 opens the event page whose activity_over_tv button leads
        // to the editor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailNewActivity.class)
                .putExtra("activityId", 1).putExtra("isActivity", 1);
        ActivityDetailNewActivity event = open(intent);
        click(event, R.id.activity_over_tv);
        StoryNewActivity editor = next(event, StoryNewActivity.class);
        assertEquals("有奖开篇创作", textOf(editor, R.id.title_tv));
        // The category list fills asynchronously; ticking row 4 before the adapter holds 8 items
        // would find no view holder.
        waitUntil(() -> categories(editor).getAdapter().getItemCount() == 8);
        tick(editor, 4);
        type(editor, R.id.title_et, "花信");
        type(editor, R.id.main_content_et, "　　春天的第一封信到了。");
        click(editor, R.id.titlebar_right_tv);
        // Publishing an event story shows a dialog before the reader opens; the wait polls until
        // that dialog's close button exists, and closing it lets the reader start.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.close_iv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_iv).performClick();
        StoryDetailActivity reader = next(editor, StoryDetailActivity.class);
        waitUntil(() -> textOf(reader, R.id.story_chapter).equals("1.1") && textOf(reader, R.id.title).equals("花信"));

        // Reopening the same event reads its ranking again; the ranking must reach two rows after
        // this story is published.
        ActivityDetailNewActivity again = open(intent);
        RecyclerView ranking = again.findViewById(R.id.prise_rv);
        waitUntil(() -> ranking.getAdapter().getItemCount() == 2);
    }

    @Test
    public void saveDraftThenEditAndPublishIt() {
        // categories 9 to 13: the draft's 13 is not 1 or 3
        for (String name : new String[]{"奇幻", "军事", "游戏", "体育", "童话"}) {
            // Each added category lengthens the editor's list, so the editor started below must
            // show 8 + 5 = 13 rows.
            server.addType(name, "888888");
        }
        StoryNewActivity editor = editorFromHome(13);
        tick(editor, 2);
        // Position 12 is the last added category. Together with position 2 the draft stores two
        // categories and row 0 stays unticked, which the check after reopening reads back as false
        // true true.
        tick(editor, 12);
        type(editor, R.id.title_et, "灯塔");
        type(editor, R.id.main_content_et, "　　夜里灯塔亮了。\n　　风停了。");
        saveOnBack(editor);

        StoryNewActivity draft = openDraft(StoryNewActivity.class);
        // The reopened draft loads its fields asynchronously, so the title is waited for before
        // the other fields are read.
        waitUntil(() -> textOf(draft, R.id.title_et).equals("灯塔"));
        assertEquals("　　夜里灯塔亮了。\n　　风停了。", textOf(draft, R.id.main_content_et));
        assertEquals("false true true", box(draft, 0).isChecked() + " " + box(draft, 2).isChecked() + " " + box(draft, 12).isChecked());
        type(draft, R.id.main_content_et, "　　夜里灯塔又亮了。");
        // Saving the edited draft must replace the stored one, because openDraft below waits for
        // exactly one listed draft.
        saveOnBack(draft);

        StoryNewActivity edited = openDraft(StoryNewActivity.class);
        waitUntil(() -> textOf(edited, R.id.main_content_et).equals("　　夜里灯塔又亮了。"));
        StoryDetailActivity reader = publish(edited);
        assertEquals("　　夜里灯塔又亮了。", textOf(reader, R.id.content));
        // After the draft is published, the drafts list opened afresh must be empty: the 暂无数据
        // toast marks an empty load and the adapter count confirms it.
        MainActivity home = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(home, R.id.my_draft);
        DraftListActivity drafts = next(home, DraftListActivity.class);
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) drafts.findViewById(R.id.base_xrv)).getAdapter().getItemCount());
    }

    private void signIn() {
        login(USER);
        // the login screen's own start of the home screen; the tests open their screens themselves
        clearStarted();
    }

    private StoryNewActivity editorFromHome(int categories) {
        // Signs in, starts home, taps the write button and waits until the category adapter holds
        // exactly categories rows, so callers can tick rows at once.
        signIn();
        MainActivity home = launch();
        click(home, R.id.fab);
        StoryNewActivity editor = next(home, StoryNewActivity.class);
        waitUntil(() -> categories(editor).getAdapter().getItemCount() == categories);
        return editor;
    }

    /** The drafts entry of the home drawer, then the first draft of the list, which opens in {@code editor}. */
    static <T extends Activity> T openDraft(Class<T> editor) {
        MainActivity home = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(home, R.id.my_draft);
        DraftListActivity drafts = next(home, DraftListActivity.class);
        RecyclerView list = drafts.findViewById(R.id.base_xrv);
        // The wait holds only while exactly one draft is listed, so every caller must leave a
        // single draft on the server before calling.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        return next(drafts, editor);
    }

    private static StoryDetailActivity publish(StoryNewActivity editor) {
        click(editor, R.id.titlebar_right_tv);
        // The click sends the story; the editor starts the reader only after the server answers,
        // so the wait polls for that start instead of checking at once.
        waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        // The publish_finish banner must be showing when the reader starts, since the hidden
        // banner in fieldChecksSendNothing is the sign that nothing was sent.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.publish_finish).getVisibility());
        StoryDetailActivity reader = next(editor, StoryDetailActivity.class);
        // A new story's first node reads as version 1, chapter 1.
        waitUntil(() -> textOf(reader, R.id.story_chapter).equals("1.1"));
        return reader;
    }

    /** Back with changes offers the sheet; saving closes the editor once the server has the draft. */
    private static void saveOnBack(Activity editor) {
        // With text entered, back shows the save sheet rather than closing the editor.
        editor.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.save_draft).performClick();
        // The editor finishes only after the server has stored the draft, so waiting for
        // isFinishing ensures the next openDraft lists it.
        waitUntil(editor::isFinishing);
    }

    private static RecyclerView categories(Activity editor) {
        return editor.findViewById(R.id.classfy_rv);
    }

    private static CheckBox box(Activity editor, int position) {
        return row(categories(editor), position).findViewById(R.id.story_cb);
    }

    private static void tick(Activity editor, int position) {
        box(editor, position).performClick();
    }

    /** The laid-out row at this position of a list. */
    static View row(RecyclerView list, int position) {
        // No window lays out a list in these tests, so view holders exist only once it is measured
        // and laid out by hand. The width is fixed at exactly 1080 and the height is left
        // unspecified so the list can grow to its rows; it is then laid out to the measured
        // height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, and
        // reading itemView from it then throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
