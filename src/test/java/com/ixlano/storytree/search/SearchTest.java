/*
 * Exercises the search screen opened from home's search box against the test server, in one long
 * test whose steps depend on each other's server state. Results, related keywords, hot keywords
 * and history are read back through the shared rows and titles helpers. The search helper types a
 * keyword and fires the keyboard's search action, the same path a user's enter key takes. Later
 * steps rely on earlier ones: the 21 published stories feed paging, and every search made here
 * appears in the history checked by the second search screen.
 */
package com.ixlano.storytree.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.MainActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.story.StoryDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.ixlano.storytree.HomeTest.rows;
import static com.ixlano.storytree.HomeTest.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search, opened from home's search box: hot keywords, history and its deletion, related keywords, results. */
public class SearchTest extends AppTest {

    /**
     * Each call launches a new home screen and taps its search box, so every returned screen loads
     * hot keywords and history afresh from the server.
     */
    private SearchActivity openSearch() {
        MainActivity home = launch();
        click(home, R.id.search_et);
        return next(home, SearchActivity.class);
    }

    private static void search(SearchActivity search, String keyword) {
        type(search, R.id.search_et, keyword);
        ((EditText) search.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static int shown(SearchActivity search, int id) {
        return search.findViewById(id).getVisibility();
    }

    @Test
    public void searchesStoriesAndAuthorsWithHotKeywordsAndHistory() {
        login(OTHER);
        SearchActivity search = openSearch();
        ViewGroup hot = search.findViewById(R.id.fl_keyword);
        RecyclerView history = search.findViewById(R.id.history_search_rv);
        RecyclerView results = search.findViewById(R.id.search_result_rv);
        RecyclerView related = search.findViewById(R.id.relate_search_rv);
        // Both lists are filled from server answers, so the assertions wait for them to be
        // non-empty first.
        waitUntil(() -> hot.getChildCount() > 0 && history.getAdapter().getItemCount() > 0);
        assertEquals("雾港,星桥", rows(hot));
        assertEquals("林间风,雾港", rows(history));

        // A keyword of only a space is refused with the input-a-keyword toast, so the text must be
        // trimmed before the empty check.
        search(search, " ");
        assertEquals(search.getString(R.string.input_search_key_word), ShadowToast.getTextOfLatestToast());

        search(search, "雾");
        waitUntil(() -> results.getAdapter().getItemCount() > 0 && related.getAdapter().getItemCount() > 0);
        // Showing results hides the recommendation block that holds the hot keywords and history.
        assertEquals(View.VISIBLE, shown(search, R.id.search_result_ll));
        assertEquals(View.GONE, shown(search, R.id.recommend_ll));
        assertEquals("雾港来信", rows(results));
        assertEquals("雾港来信,雾港", rows(related));
        // The tapped result is handed to the reader as a serialized Story extra instead of an id.
        results.getChildAt(0).performClick();
        Intent story = shadowOf(search).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("雾港来信", ((StoryListResponse.Story) story.getSerializableExtra("story")).name);

        // after that one short page, a search with 21 results pages again
        for (int i = 0; i < 21; i++) {
            // 21 stories named 潮汐0 to 潮汐20, so a 潮汐 search fills one page of 20 and leaves 1 for
            // the next page.
            api().original(param("username", OTHER, "name", "潮汐" + i, "content", "　　潮水来了。", "typeId", "1")).blockingFirst();
        }
        search(search, "潮汐");
        waitUntil(() -> results.getAdapter().getItemCount() == 20);
        // Scrolling to the last of the 20 rows triggers the next-page load, which adds the single
        // remaining story for 21 in all.
        results.scrollToPosition(19);
        waitUntil(() -> results.getAdapter().getItemCount() == 21);

        // authors: their hot keywords, then the works of the authors found, newest first
        click(search, R.id.search_type_tv);
        assertEquals("作者", textOf(search, R.id.search_type_tv));
        waitUntil(() -> "林间风".equals(rows(hot)) && shown(search, R.id.recommend_ll) == View.VISIBLE);
        hot.getChildAt(0).performClick();
        // Tapping an author keyword runs the search directly and lists that author's works, here
        // three of them.
        waitUntil(() -> results.getAdapter().getItemCount() == 3 && shown(search, R.id.search_result_ll) == View.VISIBLE);
        assertEquals("春日来信,雾港来信,雾港来信", titles(results));

        search(search, "无此人");
        waitUntil(() -> results.getAdapter().getItemCount() == 0);
        // No match shows the empty view instead of an empty list.
        assertEquals(View.VISIBLE, shown(search, R.id.empty_view_ll));

        // history: the new searches come first; clearing it empties it on the server too
        SearchActivity again = openSearch();
        RecyclerView history2 = again.findViewById(R.id.history_search_rv);
        waitUntil(() -> history2.getAdapter().getItemCount() > 0);
        // History is newest first, and 林间风 appears once even though it was also in the starting
        // history.
        assertEquals("无此人,林间风,潮汐,雾", rows(history2));
        ArrayList<View> clear = new ArrayList<>();
        // The clear control is found by its visible text 清空, since the test reaches it by label
        // rather than by id.
        again.getWindow().getDecorView().findViewsWithText(clear, "清空", View.FIND_VIEWS_WITH_TEXT);
        clear.get(0).performClick();
        waitUntil(() -> history2.getAdapter().getItemCount() == 0);
        SearchActivity third = openSearch();
        // Waiting for hot keywords proves the new screen's server answers arrived, so an empty
        // history means the server lost it rather than that it had not loaded yet.
        waitUntil(() -> ((ViewGroup) third.findViewById(R.id.fl_keyword)).getChildCount() > 0);
        assertEquals(0, ((RecyclerView) third.findViewById(R.id.history_search_rv)).getAdapter().getItemCount());
    }
}
