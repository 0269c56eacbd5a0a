/*
 * Starts the launcher activity as a guest, waits for the story list, and checks the guest view of
 * home: the curated heading, the banner and the login link. The first story only has to be one of
 * four known titles. The test then taps the first-run guide away and renders the whole window to a
 * PNG. NATIVE graphics mode lets draw() produce real pixels instead of an empty bitmap.
 */
package com.ixlano.storytree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import com.ixlano.storytree.bean.StoryListResponse;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher the manifest names opens as a guest with the stories the stand-in
 * server returns for home/index, and a picture of the screen goes to target/start-home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest {

    @Test
    public void launcherOpensHomeAsGuest() throws Exception {
        MainActivity home = launch();
        RecyclerView list = home.findViewById(R.id.recent_story_rv);
        // The list fills from a network answer, so nothing on home is checked until it has at
        // least one story.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);

        assertEquals("续写精选", textOf(home, R.id.writing_jingxuan));
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.click_login).getVisibility());
        @SuppressWarnings("unchecked")
        String shown = ((BaseRecyclerViewAdapter<StoryListResponse.Story, ?>) list.getAdapter()).getItem(0).name;
        // The order of the returned stories is not fixed, so any of the four titles passes. The
        // title itself is the failure message.
        assertTrue(shown, java.util.Arrays.asList("雾港来信", "星桥", "竹林旧事", "春日来信").contains(shown));

        // the first-run guide covers the screen until it is tapped through
        ViewGroup content = home.findViewById(android.R.id.content);
        int taps = 0;
        // While the guide is up, the last child of the content view is an ImageView, and each
        // click removes one page. If a click did not remove its page, this loop would never end.
        while (content.getChildAt(content.getChildCount() - 1) instanceof ImageView) {
            content.getChildAt(content.getChildCount() - 1).performClick();
            taps++;
        }
        // The guide has exactly three pages.
        assertEquals(3, taps);

        View screen = home.getWindow().getDecorView();
        // The decor view must already be laid out, because a width or height of zero makes
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target directory must exist, or
        // FileOutputStream throws.
        File out = new File("target/start-home.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
