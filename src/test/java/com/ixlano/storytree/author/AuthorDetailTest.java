/*
 * Robolectric tests that drive the author detail screen from two entry points: a logged-in
 * member's follow list and a guest's story page. The member test checks the profile text and works
 * list, then toggles following on screen. Between clicks it calls the same ServiceComm endpoints
 * directly, so the follow label can be compared with the server's isAttention flag and the screen
 * can be made to disagree with the server. The guest test checks that following without a login
 * shows a toast and starts LoginActivity.
 */
package com.ixlano.storytree.author;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.MainActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.service.ServiceComm;
import com.ixlano.storytree.story.StoryDetailActivity;
import com.ixlano.storytree.user.FansListActivity;
import com.ixlano.storytree.user.FollowListActivity;
import com.sylevo.mobile.commonlibrary.util.AESOperator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.ixlano.storytree.HomeTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Author detail: profile, works, follow and unfollow, fans; a guest who follows is asked to log in. */
public class AuthorDetailTest extends AppTest {

    /** USER and 青石 (member 2) in the keys of author/detail, comment/attention and user/cancelAttention. */
    private static String userAndQing() {
        // A fresh map on each call; the composed string is passed straight to the ServiceComm
        // calls below.
        Map<String, Object> map = new HashMap<>();
        map.put("username", USER);
        map.put("id", "2");
        map.put("attentionId", "2");
        return AESOperator.composeJson(map);
    }

    @Test
    public void memberOpensAFollowedAuthorUnfollowsFollowsAndSeesFans() {
        login(USER);
        MainActivity home = launch();
        click(home, R.id.follow_tv);
        FollowListActivity follows = next(home, FollowListActivity.class);
        RecyclerView list = follows.findViewById(R.id.base_xrv);
        // The follow list loads asynchronously, so the row is clicked only after the one followed
        // author is there and frame() has run.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        frame();
        list.getChildAt(0).performClick();
        AuthorDetailActivity author = next(follows, AuthorDetailActivity.class);
        RecyclerView works = author.findViewById(R.id.author_article_rv);
        waitUntil(() -> works.getAdapter().getItemCount() > 0);
        // The three texts are joined with spaces so one assertion covers name, description and fan
        // count.
        assertEquals("青石 喜欢悬疑与远方 粉丝 1", textOf(author, R.id.author_name) + " " + textOf(author, R.id.author_desc)
                + " " + textOf(author, R.id.author_fans));
        assertEquals("发布过的文章 (4)", textOf(author, R.id.author_pub_article));
        assertEquals(4, works.getAdapter().getItemCount());
        assertEquals("已关注", textOf(author, R.id.author_follow));

        // Server handle used outside the UI to read and change follow state behind the screen's
        // back.
        ServiceComm server = ServiceApi.gitSingleton();
        click(author, R.id.author_follow); // unfollowing asks first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String follow = "+ " + author.getString(R.string.follow);
        waitUntil(() -> follow.equals(textOf(author, R.id.author_follow)));
        // The server's flag is read as well as the label, so a label changed without a request
        // would fail here.
        assertEquals(0, server.authorDetail(userAndQing()).blockingFirst().getAuthorInfo().isAttention);
        server.attention(userAndQing()).blockingFirst(); // meanwhile followed elsewhere: the server refuses
        // The screen still shows "not followed", so this click sends a follow request that the
        // server refuses; the label must stay unchanged.
        click(author, R.id.author_follow);
        waitUntil(() -> "已关注该用户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(follow, textOf(author, R.id.author_follow));
        // The server's follow is cancelled again, so the next click succeeds and both the label
        // and isAttention switch to followed.
        server.cancelAttention(userAndQing()).blockingFirst();
        click(author, R.id.author_follow);
        waitUntil(() -> "已关注".equals(textOf(author, R.id.author_follow)));
        assertEquals(1, server.authorDetail(userAndQing()).blockingFirst().getAuthorInfo().isAttention);

        click(author, R.id.author_fans);
        // The fans screen receives the author's id "2" as fansRequestId.
        assertEquals("2", next(author, FansListActivity.class).getIntent().getStringExtra("fansRequestId"));
        frame();
        works.getChildAt(0).performClick();
        // The started intent is only inspected; the story screen is never opened.
        assertEquals(StoryDetailActivity.class.getName(), shadowOf(author).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestWhoFollowsIsAskedToLogIn() {
        // No login() call here, so the screen runs as a guest.
        MainActivity home = launch();
        RecyclerView list = home.findViewById(R.id.recent_story_rv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        frame();
        list.getChildAt(0).performClick();
        StoryDetailActivity story = next(home, StoryDetailActivity.class);
        click(story, R.id.author);
        AuthorDetailActivity author = next(story, AuthorDetailActivity.class);
        // The follow click waits until the author's name has loaded.
        waitUntil(() -> !textOf(author, R.id.author_name).isEmpty());
        click(author, R.id.author_follow);
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(author).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default false makes a missing fromNoLogin extra fail the assertion.
        assertTrue(login.getBooleanExtra("fromNoLogin", false));
    }
}
