package com.ixlano.storytree.author;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.MainActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.story.StoryDetailActivity;
import com.ixlano.storytree.user.FansListActivity;
import com.ixlano.storytree.user.FollowListActivity;
import com.sylevo.mobile.commonlibrary.util.AESOperator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Author detail: profile, works, follow and unfollow, fans; a guest who follows is asked to log in. */
public class AuthorDetailTest extends AppTest {

    private MainActivity home() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(launch);
    }

    private static void layout(View view) {
        view.measure(1080 | 0x40000000, 8000 | 0x40000000);
        view.layout(0, 0, 1080, 8000);
    }

    /** Whether the server has USER following member 2 (青石), as author/detail reports it. */
    private static int followsQing() {
        Map<String, Object> map = new HashMap<>();
        map.put("username", USER);
        map.put("id", "2");
        return ServiceApi.gitSingleton().authorDetail(AESOperator.composeJson(map)).blockingFirst().getAuthorInfo().isAttention;
    }

    @Test
    public void memberOpensAFollowedAuthorUnfollowsFollowsAndSeesFans() {
        login(USER);
        MainActivity home = home();
        click(home, R.id.follow_tv);
        FollowListActivity follows = next(home, FollowListActivity.class);
        RecyclerView list = follows.findViewById(R.id.base_xrv);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        list.getChildAt(0).performClick();
        AuthorDetailActivity author = next(follows, AuthorDetailActivity.class);
        RecyclerView works = author.findViewById(R.id.author_article_rv);
        waitUntil(() -> works.getAdapter().getItemCount() > 0);
        assertEquals("青石", textOf(author, R.id.author_name));
        assertEquals("喜欢悬疑与远方", textOf(author, R.id.author_desc));
        assertEquals("粉丝 1", textOf(author, R.id.author_fans));
        assertEquals("发布过的文章 (4)", textOf(author, R.id.author_pub_article));
        assertEquals(4, works.getAdapter().getItemCount());
        assertEquals("已关注", textOf(author, R.id.author_follow));

        click(author, R.id.author_follow); // unfollowing asks first
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ("+ " + author.getString(R.string.follow)).equals(textOf(author, R.id.author_follow)));
        assertEquals(0, followsQing());
        click(author, R.id.author_follow);
        waitUntil(() -> "已关注".equals(textOf(author, R.id.author_follow)));
        assertEquals(1, followsQing());

        click(author, R.id.author_fans);
        assertEquals("2", next(author, FansListActivity.class).getIntent().getStringExtra("fansRequestId"));
        layout(works);
        works.getChildAt(0).performClick();
        assertEquals(StoryDetailActivity.class.getName(), shadowOf(author).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestWhoFollowsIsAskedToLogIn() {
        MainActivity home = home();
        RecyclerView list = home.findViewById(R.id.recent_story_rv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        layout(list);
        list.getChildAt(0).performClick();
        StoryDetailActivity story = next(home, StoryDetailActivity.class);
        click(story, R.id.author);
        AuthorDetailActivity author = next(story, AuthorDetailActivity.class);
        waitUntil(() -> !textOf(author, R.id.author_name).isEmpty());
        click(author, R.id.author_follow);
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(author).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("fromNoLogin", false));
    }
}
