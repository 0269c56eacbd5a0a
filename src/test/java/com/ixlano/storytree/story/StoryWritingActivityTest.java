/*
 * Drives StoryWritingActivity, the continuation editor opened from the reader of 星桥 at 1.1.
 * Publishing expects the server to place the new node at 2.2. A saved continuation round-trips
 * through the drafts list via StoryNewActivityTest.openDraft, keeping its version and category
 * labels. The third test covers the validation toasts, a failed request after server.stop that
 * must keep the text, and an immediate back when the content is blank. writerOfStarBridge is the
 * shared setup; publish and saveOnBack end a writing session.
 */
package com.ixlano.storytree.story;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Continue a story from the reader's continue button and read the new node at the
 * version.chapter the server gave it; or save the continuation as a draft, edit it from the drafts
 * list and publish it later.
 */
public class StoryWritingActivityTest extends AppTest {

    @Test
    public void continueFromReaderAndReadIt() {
        StoryWritingActivity writer = writerOfStarBridge();
        type(writer, R.id.main_content_et, "　　坐标的尽头有一座桥。");
        StoryDetailActivity reader = publish(writer);
        // The writer's own publish_finish banner names the story and the chapter the server
        // assigned, and it stays readable after the reader has started.
        assertEquals("恭喜您，星桥2.2发表成功", textOf(writer, R.id.publish_finish));
        assertEquals("　　坐标的尽头有一座桥。", textOf(reader, R.id.content));
    }

    @Test
    public void saveDraftThenEditAndPublishIt() {
        StoryWritingActivity writer = writerOfStarBridge();
        type(writer, R.id.main_content_et, "　　坐标的尽头有一座桥。");
        saveOnBack(writer);
        // Saving a draft finishes the writer with RESULT_OK, the same result code the blank back
        // sets at the end of the checks test.
        assertEquals(Activity.RESULT_OK, shadowOf(writer).getResultCode());

        StoryWritingActivity draft = StoryNewActivityTest.openDraft(StoryWritingActivity.class);
        waitUntil(() -> textOf(draft, R.id.main_content_et).equals("　　坐标的尽头有一座桥。"));
        // The reopened draft restores the parent node's version label and category along with its
        // text.
        assertEquals("1.1", textOf(draft, R.id.version));
        assertEquals("科幻", textOf(draft, R.id.classfy_tv));
        type(draft, R.id.main_content_et, "　　坐标的尽头有两座桥。");
        saveOnBack(draft);

        StoryWritingActivity edited = StoryNewActivityTest.openDraft(StoryWritingActivity.class);
        waitUntil(() -> textOf(edited, R.id.main_content_et).equals("　　坐标的尽头有两座桥。"));
        StoryDetailActivity reader = publish(edited);
        assertEquals("　　坐标的尽头有两座桥。", textOf(reader, R.id.content));
    }

    @Test
    public void checksAndFailuresKeepTheText() {
        StoryWritingActivity writer = writerOfStarBridge();
        click(writer, R.id.titlebar_right_tv);
        assertEquals("作品内容不得为空", ShadowToast.getTextOfLatestToast());
        // 241 copies of 字 after the two full-width spaces push the content one character past the
        // limit.
        type(writer, R.id.main_content_et, "　　" + new String(new char[241]).replace('\0', '字'));
        click(writer, R.id.titlebar_right_tv);
        assertEquals("作品内容字数超过限制，请修改", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the next send fails, and the writer must show the failure
        // toast, start no screen, stay open and keep what was typed.
        server.stop();
        type(writer, R.id.main_content_et, "　　坐标的尽头有一座桥。");
        click(writer, R.id.titlebar_right_tv);
        waitUntil(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(writer).peekNextStartedActivity());
        assertFalse(writer.isFinishing());
        assertEquals("　　坐标的尽头有一座桥。", textOf(writer, R.id.main_content_et));

        // back with nothing written leaves at once
        type(writer, R.id.main_content_et, "　　");
        // Content of only full-width spaces counts as nothing written, so back finishes the writer
        // at once without the save sheet.
        writer.onBackPressed();
        assertTrue(writer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(writer).getResultCode());
    }

    /** Home from the launcher (it loads the categories), the reader at 星桥 1.1 (which has a 1.2), its continue button. */
    private StoryWritingActivity writerOfStarBridge() {
        login(USER);
        // Drops the screen that login started, so next() below returns the writer the continue
        // button starts.
        clearStarted();
        launch();
        Context app = RuntimeEnvironment.getApplication();
        StoryDetailActivity reader = open(new Intent(app, StoryDetailActivity.class)
                .putExtra("functionId", 2).putExtra("version", 1).putExtra("chapter", 1));
        waitUntil(() -> textOf(reader, R.id.title).equals("星桥"));
        click(reader, R.id.writing_tv);
        StoryWritingActivity writer = next(reader, StoryWritingActivity.class);
        assertEquals("1.1", textOf(writer, R.id.version));
        assertEquals("科幻", textOf(writer, R.id.classfy_tv));
        return writer;
    }

    /** The new node is a second version at chapter 2, as the server numbers it. */
    private static StoryDetailActivity publish(StoryWritingActivity writer) {
        click(writer, R.id.titlebar_right_tv);
        // The reader is started only after the server accepts the continuation, so the test polls
        // for the start.
        waitUntil(() -> shadowOf(writer).peekNextStartedActivity() != null);
        StoryDetailActivity reader = next(writer, StoryDetailActivity.class);
        waitUntil(() -> textOf(reader, R.id.story_chapter).equals("2.2"));
        assertEquals("星桥", textOf(reader, R.id.title));
        return reader;
    }

    private static void saveOnBack(Activity writer) {
        writer.onBackPressed();
        // Back with text shows the sheet; its save_draft button stores the draft, and the writer
        // finishes once the server has it.
        ShadowDialog.getLatestDialog().findViewById(R.id.save_draft).performClick();
        waitUntil(writer::isFinishing);
    }
}
