/*
 * Robolectric test for the collection list reached from the home drawer. It seeds three
 * collections through ServiceApi, checks their order, then removes rows by long-press and through
 * the reader's popup menu. Returning from the reader is simulated by handing the reader's result
 * back by hand, which makes the list reload. Helpers measure and lay out the RecyclerView so that
 * any row can be read or pressed.
 */
package com.ixlano.storytree.collect;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.MainActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.story.StoryDetailActivity;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.util.AESOperator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * My collections from the drawer: open one in the reader (coming back reloads the list),
 * long-press to un-collect exactly the pressed row.
 */
public class MyCollectListActivityTest extends AppTest {

    @Test
    public void openAndUncollect() {
        login(USER);
        // collected earlier, oldest first: 雾港来信 1.1, 星桥 1.1, 竹林旧事 1.1
        for (String id : new String[]{"1", "6", "8"}) {
            // Each collect request uses AppConstant.USER_ID, which login(USER) has set, and must
            // return "000".
            Map<String, Object> map = new HashMap<>();
            map.put("username", AppConstant.USER_ID);
            map.put("productionId", id);
            assertEquals("000", ServiceApi.gitSingleton().collect(AESOperator.composeJson(map)).blockingFirst().code);
        }
        MyCollectListActivity collects = fromDrawer();
        RecyclerView list = collects.findViewById(R.id.base_xrv);
        // The newest collection comes first, so ids 8, 6, 1 are listed in reverse order of
        // collecting.
        assertEquals(Arrays.asList("竹林旧事", "星桥", "雾港来信"), titles(list));
        assertEquals("1.1", ((TextView) row(list, 0).findViewById(R.id.version)).getText().toString());

        // long-press the last row, then the first: each takes away the row pressed
        uncollect(list, 2);
        // Removing position 2 and then position 0 leaves only the middle title, which shows the
        // pressed row is the one removed each time.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        uncollect(list, 0);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("星桥"), titles(list));

        // open it, un-collect it in the reader's menu; back in the list, it is gone
        row(list, 0).performClick();
        StoryDetailActivity reader = next(collects, StoryDetailActivity.class);
        waitUntil(() -> textOf(reader, R.id.story_chapter).equals("1.1"));
        click(reader, R.id.right_btn);
        // The reader's menu is a PopupWindow, fetched as the application's latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.collect_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        reader.onBackPressed();
        // Results are not delivered by themselves here: the reader's result code is passed to the
        // list by hand, and the list then reloads to zero rows.
        shadowOf(collects).receiveResult(reader.getIntent(), shadowOf(reader).getResultCode(), null);
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    private static MyCollectListActivity fromDrawer() {
        MainActivity home = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Called between opening home and the drawer click, so screens started while home opens
        // are not mistaken for the collections screen.
        clearStarted();
        click(home, R.id.my_collect);
        MyCollectListActivity collects = next(home, MyCollectListActivity.class);
        return collects;
    }

    private static void uncollect(RecyclerView list, int position) {
        row(list, position).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
    }

    private static List<String> titles(RecyclerView list) {
        // Waits for at least one row, so it is not meant for a list expected to be empty.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    private static View row(RecyclerView list, int position) {
        // Exact width 1080 with unspecified height lets the list grow to hold every row, so
        // findViewHolderForAdapterPosition finds a holder for any position, not only the visible
        // ones.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
