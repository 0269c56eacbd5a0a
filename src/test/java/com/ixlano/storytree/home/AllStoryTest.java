/*
 * Robolectric test of the all-stories screen opened from home. It first publishes 21 stories in
 * one category through ServiceApi. It then checks paging, the hot sort, filtering by category
 * flag, and opening a story, reading both the adapter count and the rows actually shown.
 */
package com.ixlano.storytree.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.MainActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.story.StoryDetailActivity;
import com.sylevo.mobile.commonlibrary.util.AESOperator;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static com.ixlano.storytree.HomeTest.rows;
import static com.ixlano.storytree.HomeTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * All stories, opened from home's "all" link: category flags, hot/time sort, paging, opening a
 * story; each reload (clear, add) reaches the rows the screen shows.
 */
public class AllStoryTest extends AppTest {

    @Test
    public void flagsSortPagesAndOpensAStory() {
        // One map is reused: name and content are overwritten on each pass, while username and
        // typeId 8 stay fixed, so all 21 stories share one writer and one category.
        Map<String, Object> map = new HashMap<>();
        map.put("username", OTHER);
        map.put("typeId", "8");
        for (int i = 1; i <= 21; i++) { // another writer publishes 21 campus stories
            map.put("name", "校园" + i);
            map.put("content", "　　第" + i + "篇");
            ServiceApi.gitSingleton().original(AESOperator.composeJson(map)).blockingFirst();
        }
        MainActivity home = launch();
        click(home, R.id.all_tv);
        AllStoryActivity all = next(home, AllStoryActivity.class);
        RecyclerView flags = all.findViewById(R.id.all_flag_rv);
        RecyclerView list = all.findViewById(R.id.story_rv);
        // A first page holds 20 stories.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(8, flags.getAdapter().getItemCount());
        assertTrue(titles(list).startsWith("校园21,校园20,")); // newest first

        // Scrolling to the last index of page one triggers the next load; a count of 25 means the
        // second page added 5 rows.
        list.scrollToPosition(19); // the end of the first page loads the second
        waitUntil(() -> list.getAdapter().getItemCount() == 25);

        click(all, R.id.sort_hot);
        // Changing the sort reloads from the first page, so the count drops back to 20; the color
        // check confirms the chosen sort is highlighted.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // The titles are the failure message, so a wrong order prints what was shown.
        assertTrue(titles(list), titles(list).startsWith("雾港来信,星桥,春日来信,"));
        assertEquals(all.getResources().getColor(R.color.main_color), ((TextView) all.findViewById(R.id.sort_hot)).getCurrentTextColor());

        flags.getChildAt(2).performClick(); // 悬疑
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("悬疑故事", textOf(all, R.id.type));
        assertEquals("雾港来信", rows(list));
        list.getChildAt(0).performClick();
        Intent story = shadowOf(all).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        // The story travels to the reader as the Serializable extra "story".
        assertEquals("雾港来信", ((StoryListResponse.Story) story.getSerializableExtra("story")).name);

        flags.getChildAt(1).performClick(); // 都市 has no stories: the cleared list shows no row
        // Both conditions are awaited because the type label can change before the old rows are
        // cleared; the empty rows string then proves no stale row remains.
        waitUntil(() -> "都市故事".equals(textOf(all, R.id.type)) && list.getAdapter().getItemCount() == 0);
        assertEquals("", rows(list));
    }
}
