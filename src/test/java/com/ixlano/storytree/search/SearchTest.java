package com.ixlano.storytree.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.MainActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.story.StoryDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search, opened from home's search box: hot keywords, history and its deletion, related keywords, results. */
public class SearchTest extends AppTest {

    private SearchActivity openSearch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity home = open(launch);
        click(home, R.id.search_et);
        return next(home, SearchActivity.class);
    }

    /** The texts a view group shows, in order, comma-separated. */
    static String texts(ViewGroup group) {
        group.measure(1080 | 0x40000000, 8000 | 0x40000000);
        group.layout(0, 0, 1080, 8000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            TextView text = child instanceof TextView ? (TextView) child : child.findViewById(R.id.title);
            out.append(i > 0 ? "," : "").append(text.getText());
        }
        return out.toString();
    }

    private static void search(SearchActivity search, String keyword) {
        type(search, R.id.search_et, keyword);
        ((EditText) search.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchesStoriesAndAuthorsWithHotKeywordsAndHistory() {
        login(OTHER);
        SearchActivity search = openSearch();
        ViewGroup hot = search.findViewById(R.id.fl_keyword);
        RecyclerView history = search.findViewById(R.id.history_search_rv);
        RecyclerView results = search.findViewById(R.id.search_result_rv);
        RecyclerView related = search.findViewById(R.id.relate_search_rv);
        waitUntil(() -> hot.getChildCount() > 0 && history.getAdapter().getItemCount() > 0);
        assertEquals("雾港,星桥", texts(hot));
        assertEquals("林间风,雾港", texts(history));

        search(search, " ");
        assertEquals(search.getString(R.string.input_search_key_word), ShadowToast.getTextOfLatestToast());

        search(search, "雾");
        waitUntil(() -> results.getAdapter().getItemCount() > 0 && related.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result_ll).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.recommend_ll).getVisibility());
        assertEquals("雾港来信", texts(results));
        assertEquals("雾港来信,雾港", texts(related));
        results.getChildAt(0).performClick();
        Intent story = shadowOf(search).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("雾港来信", ((StoryListResponse.Story) story.getSerializableExtra("story")).name);

        // authors: their hot keywords, then the works of the authors found, newest first
        click(search, R.id.search_type_tv);
        assertEquals("作者", textOf(search, R.id.search_type_tv));
        waitUntil(() -> "林间风".equals(texts(hot)) && search.findViewById(R.id.recommend_ll).getVisibility() == View.VISIBLE);
        hot.getChildAt(0).performClick();
        waitUntil(() -> results.getAdapter().getItemCount() == 3 && View.VISIBLE == search.findViewById(R.id.search_result_ll).getVisibility());
        assertEquals("春日来信,雾港来信,雾港来信", texts(results));

        search(search, "无此人");
        waitUntil(() -> results.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_view_ll).getVisibility());

        // history: the new searches come first; clearing it empties it on the server too
        SearchActivity again = openSearch();
        RecyclerView history2 = again.findViewById(R.id.history_search_rv);
        waitUntil(() -> history2.getAdapter().getItemCount() > 0);
        assertEquals("无此人,林间风,雾,雾港", texts(history2));
        clickText(again, "清空");
        waitUntil(() -> history2.getAdapter().getItemCount() == 0);
        SearchActivity third = openSearch();
        waitUntil(() -> ((ViewGroup) third.findViewById(R.id.fl_keyword)).getChildCount() > 0);
        assertEquals(0, ((RecyclerView) third.findViewById(R.id.history_search_rv)).getAdapter().getItemCount());
    }

    /** Clicks the view that shows this text (views the code does not name have no id). */
    private static void clickText(SearchActivity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
