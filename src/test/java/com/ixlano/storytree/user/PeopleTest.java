/*
 * Runs the people screens against the test server: fans with follow-back, an author's fans with
 * paging, follows with unfollow, messages, my works, and the profile with avatar, sex, birthday
 * and liked categories. Most tests start from home(), which logs in, builds the launcher activity
 * and keeps its controller so a later test step can pause and resume it. Rows are reached through
 * row and binding, which wait for the base_xrv holder and cast it to
 * BaseRecyclerViewAdapter.BindingViewHolder. Server state is set up and read back through api()
 * calls with blockingFirst, so each assertion sees what the app actually stored. Native graphics
 * mode lets decoded avatars be checked pixel by pixel.
 */
package com.ixlano.storytree.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlano.storytree.AppTest;
import com.ixlano.storytree.MainActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.author.AuthorDetailActivity;
import com.ixlano.storytree.bean.FollowListResponse;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.bean.UserInfo;
import com.ixlano.storytree.databinding.FollowListItemBinding;
import com.ixlano.storytree.databinding.MainRecommendItemBinding;
import com.ixlano.storytree.databinding.MessageListItemBinding;
import com.ixlano.storytree.databinding.PersonLikeItemBinding;
import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.story.StoryDetailActivity;
import com.ixlano.storytree.story.StoryReportActivity;
import com.ixlano.storytree.story.comment.CommentListActivity;
import com.ixlano.storytree.util.Constants;
import com.sylevo.mobile.commonlibrary.api.ApiConstants;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The people jobs, reached from the launcher's drawer of a logged-in user (an author's page for a
 * guest): fans with follow-back and an author's fans (with the list paging of
 * BaseRecyclerViewActivity), follows with unfollow, messages, my works, the profile with its avatar
 * and liked categories. The server's state is read back through the app's own ServiceComm.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleTest extends AppTest {
    /**
     * Set by home(), so only tests that call home() may use it; editProfileWithAvatarAndLikes
     * pauses and resumes home through it to reload the drawer.
     */
    private ActivityController<MainActivity> homeController;

    @Test
    public void ownFansFollowBackThenAFansFans() {
        MainActivity home = home(USER);
        click(home, R.id.fans_tv);
        FansListActivity fans = next(home, FansListActivity.class);
        // Row 0 is a fan not yet followed back, showing + 关注; row 1 is a fan already followed.
        FollowListItemBinding man = binding(fans, 0);
        assertEquals("小满", text(man.nickname));
        assertEquals("+ 关注", text(man.follow));
        assertEquals("已关注", text(((FollowListItemBinding) binding(fans, 1)).follow));
        man.follow.performClick();
        waitUntil(() -> "已关注".equals(text(((FollowListItemBinding) binding(fans, 0)).follow)));
        // After the follow-back the user's follow list on the server holds two people.
        assertEquals(2, api().userAttention(param("username", USER)).blockingFirst().list.size());

        // a fan's page, then that author's fans: following oneself is refused
        row(fans, 1).performClick();
        AuthorDetailActivity author = next(fans, AuthorDetailActivity.class);
        waitUntil(() -> textOf(author, R.id.author_fans).equals("粉丝 1"));
        click(author, R.id.author_fans);
        FansListActivity authorFans = next(author, FansListActivity.class);
        FollowListItemBinding self = binding(authorFans, 0);
        assertEquals("林间风", text(self.nickname));
        self.follow.performClick();
        waitUntil(() -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("+ 关注", text(((FollowListItemBinding) binding(authorFans, 0)).follow));
    }

    @Test
    public void guestIsSentToLoginToFollow() {
        FansListActivity fans = authorsFans();
        ((FollowListItemBinding) binding(fans, 0)).follow.performClick();
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes the login intent off the queue; fromNoLogin must be set to
        // true on it.
        Intent login = shadowOf(fans).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("fromNoLogin", false));
    }

    /**
     * BaseRecyclerViewActivity: page 1, the next page at the end of the list (asked again after a
     * failed try), a pull back to page 1.
     */
    @Test
    public void authorsFansPageByPage() {
        // i runs from 10 to 34, creating 25 new eleven-digit users; each is registered with the
        // code the server sent and then follows user 1.
        for (int i = 10; i < 35; i++) {
            String phone = "139000000" + i;
            api().sendPhoneCheck(param("username", phone)).blockingFirst();
            api().register(param("username", phone, "password", "x", "dynamicCode", server.smsCode(phone))).blockingFirst();
            api().attention(param("username", phone, "attentionId", "1")).blockingFirst();
        }
        FansListActivity fans = authorsFans();
        RecyclerView list = fans.findViewById(R.id.base_xrv);
        // The first page holds 20 of the 27 fans.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        List<String> firstPage = names(list);
        // Points the API at a closed local port and clears the cached ServiceApi.git, so the load
        // of page 2 triggered by reaching row 19 fails with a ConnectException toast.
        ApiConstants.PORTAL_HOST = "http://127.0.0.1:1/";
        ServiceApi.git = null;
        list.scrollToPosition(19);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        ApiConstants.PORTAL_HOST = server.url();
        ServiceApi.git = null;
        // After the real host is restored, scrolling back to the top and idling the main looper
        // before returning to row 19 lets the end of the list ask for page 2 again.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(19);
        // 27 = 20 from page 1 + 7 from page 2, which is the 25 new fans plus the two who followed
        // before. The set size of 27 shows the retry added no row twice, and the last two rows are
        // the earlier fans.
        waitUntil(() -> list.getAdapter().getItemCount() == 27);
        List<String> all = names(list);
        assertEquals(firstPage, all.subList(0, 20));
        assertEquals(27, new HashSet<>(all).size());
        assertEquals(Arrays.asList("小满", "青石"), all.subList(25, 27));

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A pull while at the top reloads from page 1, so the list drops back to the same 20 rows.
        pull(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(firstPage, names(list));
    }

    @Test
    public void unfollowFromFollowList() {
        MainActivity home = home(USER);
        click(home, R.id.follow_tv);
        FollowListActivity follows = next(home, FollowListActivity.class);
        FollowListItemBinding qing = binding(follows, 0);
        assertEquals("青石", text(qing.nickname));
        assertEquals("已关注", text(qing.follow));
        // refused: the follow was already cancelled elsewhere, the row stays
        api().cancelAttention(param("username", USER, "attentionId", "2")).blockingFirst();
        qing.follow.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "未关注该用户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("青石", text(((FollowListItemBinding) binding(follows, 0)).nickname));

        // Following again on the server lets the same unfollow succeed: the list empties and the
        // server's follow list holds zero entries.
        api().attention(param("username", USER, "attentionId", "2")).blockingFirst();
        qing.follow.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = follows.findViewById(R.id.base_xrv);
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, api().userAttention(param("username", USER)).blockingFirst().list.size());

        // the row that showed 青石's picture does not keep it for 小满, who has none
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30 × 20 red PNG is uploaded as OTHER's avatar. The map key closes the quoted part name
        // so the part header also carries filename avatar.png, and the param part names the owner.
        Bitmap red = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("file\"; filename=\"avatar.png", RequestBody.create(MediaType.parse("image/*"), png.toByteArray()));
        parts.put("param", RequestBody.create(MediaType.parse("text/plain"), param("username", OTHER)));
        api().upload(parts).blockingFirst();
        api().attention(param("username", USER, "attentionId", "3")).blockingFirst();
        // OTHER is followed last and appears in row 0 with the red picture; unfollowing that row
        // leaves 小满, whose holder is reused and must not keep the red image.
        api().attention(param("username", USER, "attentionId", "2")).blockingFirst();
        click(home, R.id.follow_tv);
        FollowListActivity again = next(home, FollowListActivity.class);
        waitUntil(() -> isRed(((FollowListItemBinding) binding(again, 0)).avatar));
        ((FollowListItemBinding) binding(again, 0)).follow.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ((RecyclerView) again.findViewById(R.id.base_xrv)).getAdapter().getItemCount() == 1);
        FollowListItemBinding man = binding(again, 0);
        assertEquals("小满", text(man.nickname));
        assertFalse(isRed(man.avatar));
    }

    private static boolean isRed(ImageView avatar) {
        // The point (10, 10) lies inside the 30 × 20 test image; anything that is not a
        // BitmapDrawable counts as not red.
        return avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(10, 10) == Color.RED;
    }

    @Test
    public void messagesMarkReadOpenAndDeleteAll() {
        // OTHER rewarding production 1 adds a message, which brings the drawer's unread count to
        // 4.
        api().reward(param("username", OTHER, "productionId", "1", "rewardMoney", "10")).blockingFirst();
        MainActivity home = home(USER);
        assertEquals("4", textOf(home, R.id.message_count));
        click(home, R.id.my_message);
        MessageListActivity messages = next(home, MessageListActivity.class);
        MessageListItemBinding comment = binding(messages, 1);
        assertEquals("青石评论了你的作品", text(comment.nickname));
        assertEquals(View.VISIBLE, comment.unreadIv.getVisibility());

        row(messages, 1).performClick();
        // Opening a message marks it read on the server, so the unread count drops from 4 to 3 and
        // the row's dot hides.
        waitUntil(() -> unread() == 3);
        assertEquals(View.GONE, ((MessageListItemBinding) binding(messages, 1)).unreadIv.getVisibility());
        // the comment list it opens names the work by its id only; report the comment from there
        CommentListActivity comments = next(messages, CommentListActivity.class);
        assertEquals("1", comments.getIntent().getStringExtra("productionId"));
        RecyclerView commentRv = comments.findViewById(R.id.comment_rv);
        waitUntil(() -> commentRv.findViewHolderForAdapterPosition(0) != null);
        commentRv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        StoryReportActivity report = next(comments, StoryReportActivity.class);
        type(report, R.id.report_et, "广告");
        click(report, R.id.report_btn);
        waitUntil(() -> server.reports().size() == 1);
        // The server records the reporter, what was reported and the typed reason in one line.
        assertEquals(USER + " comment 1/1/: 广告", server.reports().get(0));
        // The comment and report screens were started from other activities, so the next intent
        // queued on messages is the author page of user 3, which row 2 opens.
        row(messages, 2).performClick();
        Intent author = shadowOf(messages).getNextStartedActivity();
        assertEquals(AuthorDetailActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("3", author.getStringExtra("authorId"));
        assertEquals("小满", author.getStringExtra("nickname"));
        row(messages, 0).performClick();
        StoryDetailActivity story = next(messages, StoryDetailActivity.class);
        StoryListResponse.Story opened = (StoryListResponse.Story) story.getIntent().getSerializableExtra("story");
        assertEquals("1 1.1", opened.functionId + " " + opened.version + "." + opened.chapter);
        // After rows 1, 2 and 0 have all been opened, one message remains unread on the server.
        waitUntil(() -> unread() == 1);

        // Deleting all messages needs the confirm dialog's sure_btn. Afterwards the server list
        // and Constants.unReadCount are both zero, and a second press only shows a toast because
        // nothing is left to delete.
        click(messages, R.id.right_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        RecyclerView list = messages.findViewById(R.id.base_xrv);
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, api().userMessage(param("username", USER)).blockingFirst().getList().size());
        assertEquals(0, Constants.unReadCount);
        click(messages, R.id.right_btn);
        assertEquals("没有信息可删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myWorksOpenOne() {
        MainActivity home = home(USER);
        click(home, R.id.product_tv);
        MyProductActivity works = next(home, MyProductActivity.class);
        RecyclerView list = works.findViewById(R.id.base_xrv);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        MainRecommendItemBinding first = binding(works, 0);
        String title = text(first.title);
        row(works, 0).performClick();
        StoryDetailActivity story = next(works, StoryDetailActivity.class);
        // The row hands its story to the reader as a serializable extra, whose name equals the row
        // title.
        assertEquals(title, ((StoryListResponse.Story) story.getIntent().getSerializableExtra("story")).name);
    }

    @Test
    public void editProfileWithAvatarAndLikes() throws Exception {
        MainActivity home = home(USER);
        click(home, R.id.menu_avatar_iv);
        UserInfoActivity info = next(home, UserInfoActivity.class);
        assertEquals("林间风", textOf(info, R.id.nickname_et));
        assertEquals("写点雾里的故事", textOf(info, R.id.signature_et));

        click(info, R.id.photographer_riv);
        // The avatar tap asks the system for content; the test answers it with a file Uri of a red
        // PNG written to a temp file.
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = File.createTempFile("avatar", ".png");
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // A non-empty headUrl on the server shows the picked image was uploaded.
        waitUntil(() -> !api().info(param("username", USER)).blockingFirst().getHeadUrl().isEmpty());

        click(info, R.id.like_tv);
        PersonLikeActivity like = next(info, PersonLikeActivity.class);
        PersonLikeItemBinding row = likeRow(like, 2);
        // The row has been laid out with a real height, so the checkbox click below lands on a
        // visible row.
        assertTrue(row.likeTv.getHeight() > 0);
        row.likeCb.performClick();
        // Positions 2 and 4 are stored as preference 3,5 and shown as 悬疑 言情, each id being the
        // position plus one.
        likeRow(like, 4).likeCb.performClick();
        click(like, R.id.sure_btn);
        assertTrue(like.isFinishing());
        // The test hands PersonLikeActivity's result to the profile screen itself, since no
        // activity stack does it here.
        shadowOf(info).receiveResult(like.getIntent(), shadowOf(like).getResultCode(), shadowOf(like).getResultIntent());
        assertEquals("悬疑 言情", textOf(info, R.id.like_tv));

        click(info, R.id.sex_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.woman_tv).performClick();
        click(info, R.id.birthday_tv);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is saved as 1990-05-06.
        date.updateDate(1990, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A nickname of only a space is rejected with 请输入昵称 and the profile is not saved.
        type(info, R.id.nickname_et, " ");
        click(info, R.id.login_btn);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(info, R.id.nickname_et, "林风");
        type(info, R.id.signature_et, "新的签名");
        click(info, R.id.login_btn);
        waitUntil(info::isFinishing);
        UserInfo saved = api().info(param("username", USER)).blockingFirst();
        // Choosing woman_tv is saved as sex 0.
        assertEquals("林风 新的签名 0 1990-05-06 3,5", saved.getNickname() + " " + saved.getPersonalized() + " "
                + saved.getSex() + " " + saved.getBirthday() + " " + saved.getPreference());

        // Pausing and resuming home reloads the drawer, which must then show the new nickname and
        // load the uploaded avatar, stored in Constants.USER_HEADURL.
        homeController.pause().resume();
        waitUntil(() -> textOf(home, R.id.nickname).equals("林风"));
        assertEquals(saved.getHeadUrl(), Constants.USER_HEADURL);
        ImageView avatar = home.findViewById(R.id.menu_avatar_iv);
        waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(32, 32) == Color.RED);
    }

    /** Likes saved before start checked, also when the categories come from the server. */
    @Test
    public void savedLikesArePreselected() {
        // categories 9 to 12: the saved 12 is not 1 or 2
        for (String name : new String[]{"奇幻", "军事", "游戏", "童话"}) {
            server.addType(name, "888888");
        }
        // Preference 3,12 maps to positions 2 and 11, shown as 悬疑 童话 once the four added
        // categories exist.
        api().updateInfo(param("username", USER, "preference", "3,12")).blockingFirst();
        MainActivity home = home(USER);
        click(home, R.id.menu_avatar_iv);
        UserInfoActivity info = next(home, UserInfoActivity.class);
        waitUntil(() -> "悬疑 童话".equals(textOf(info, R.id.like_tv)));
        Constants.typeList = null; // as when the home could not load the categories
        click(info, R.id.step_liek_img);
        PersonLikeActivity like = next(info, PersonLikeActivity.class);
        View sure = like.findViewById(R.id.sure_btn);
        // Only positions 2 and 11 start checked, even though the categories came from the server
        // after typeList was cleared.
        assertEquals("false false true false true", likeRow(like, 0).likeCb.isChecked() + " " + likeRow(like, 1).likeCb.isChecked()
                + " " + likeRow(like, 2).likeCb.isChecked() + " " + likeRow(like, 3).likeCb.isChecked() + " " + likeRow(like, 11).likeCb.isChecked());
        assertTrue(sure.isClickable());
        likeRow(like, 2).likeCb.performClick();
        likeRow(like, 11).likeCb.performClick();
        // Unticking both saved likes leaves none ticked, and sure_btn then takes no clicks.
        assertFalse(sure.isClickable());
    }

    // ----- steps -----

    /** 林间风's fans, opened from her author page as every caller opens it. */
    private static FansListActivity authorsFans() {
        AuthorDetailActivity author = open(new Intent(RuntimeEnvironment.getApplication(), AuthorDetailActivity.class)
                .putExtra("authorId", "1").putExtra("nickname", "林间风"));
        // The fans label is waited for so the click opens a loaded author page.
        waitUntil(() -> textOf(author, R.id.author_fans).startsWith("粉丝 "));
        click(author, R.id.author_fans);
        return next(author, FansListActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static PersonLikeItemBinding likeRow(PersonLikeActivity like, int position) {
        RecyclerView list = like.findViewById(R.id.like_rv);
        // Only rows near the scroll position get holders, so the list scrolls there and waits
        // before the binding is read.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((BaseRecyclerViewAdapter.BindingViewHolder<PersonLikeItemBinding>) list.findViewHolderForAdapterPosition(position)).binding;
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Names come from the adapter's data rather than from views, so rows that were never laid
        // out are counted too.
        for (FollowListResponse.FollowListBean fan : ((BaseRecyclerViewAdapter<FollowListResponse.FollowListBean, ?>) list.getAdapter()).getData()) {
            names.add(fan.nickname);
        }
        return names;
    }

    /** Logs in, starts the launcher and waits for the drawer header to show the user. */
    private MainActivity home(String phone) {
        login(phone);
        homeController = Robolectric.buildActivity(MainActivity.class, launcher()).setup().visible();
        MainActivity home = homeController.get();
        // The drawer is ready once the nickname is filled in and the works count has left 0; every
        // caller's user has at least one work.
        waitUntil(() -> !textOf(home, R.id.nickname).isEmpty() && !"0".equals(textOf(home, R.id.product_tv)));
        return home;
    }

    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.base_xrv);
        // Waits both for the data to reach the position and for its holder to be laid out, because
        // the adapter can fill before layout runs.
        waitUntil(() -> list.getAdapter().getItemCount() > position && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The binding of a list row, once the row is shown. */
    @SuppressWarnings("unchecked")
    private static <D extends ViewDataBinding> D binding(Activity screen, int position) {
        // Called only for its wait, so the holder exists before it is cast and read.
        row(screen, position);
        RecyclerView list = screen.findViewById(R.id.base_xrv);
        return ((BaseRecyclerViewAdapter.BindingViewHolder<D>) list.findViewHolderForAdapterPosition(position)).binding;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static int unread() {
        // Reads the unread count from the server, not from the screen, so waits on it follow what
        // the app actually stored.
        return api().userStatistics(param("username", USER)).blockingFirst().unread;
    }
}
