/*
 * Shows an author's profile header and the stories they published, and lets the signed-in user
 * follow or unfollow them. onCreate reads the authorId and nickname extras, sets up the story
 * adapter, then loadStory requests the author detail. handleAuthorDetail stores authorInfoBean,
 * builds the header through initView and fills the list. The follow handlers read and flip
 * authorInfoBean.isAttention locally and redraw the button through initAttention. Follow requests
 * go through getFetchMap, which sends a signed-out user to the login screen instead.
 */
package com.ixlano.storytree.author;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.AuthorDetailResponse;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.databinding.ActivityAuthorDetailBinding;
import com.ixlano.storytree.databinding.MainRecommendItemBinding;
import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.story.StoryDetailActivity;
import com.ixlano.storytree.user.FansListActivity;
import com.ixlano.storytree.util.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AuthorDetailActivity extends BaseActivity<ActivityAuthorDetailBinding> {
    /**
     * Stays null until a detail response with author info arrives; initView, which attaches the
     * handlers that read it, runs only after it is assigned.
     */
    private AuthorDetailResponse.AuthorInfoBean authorInfoBean;
    private BaseRecyclerViewAdapter<StoryListResponse.Story, MainRecommendItemBinding> adapter;
    private String authorId;
    private String nickname;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_detail);
        authorId = getIntent().getExtras().getString("authorId");
        nickname = getIntent().getExtras().getString("nickname");
        showContentView();

        // Both ids must be non-empty; when they match, the user is viewing their own profile and
        // gets no follow button.
        if (!TextUtils.isEmpty(authorId) && !TextUtils.isEmpty(AppConstant.USE_MEMBER_ID)) {
            if (authorId.equals(AppConstant.USE_MEMBER_ID)) {
                bindingView.authorFollow.setVisibility(View.GONE);
            }
        }

        initAdapter();
        loadStory();
    }

    private void initAdapter() {
        adapter = new BaseRecyclerViewAdapter<StoryListResponse.Story, MainRecommendItemBinding>(R.layout.main_recommend_item) {
            @Override
            public void onNewBindViewHolder(StoryListResponse.Story object, int position, MainRecommendItemBinding binding) {
                binding.setStory(object);

                String time = object.createTime;
                // Drops a trailing ".0", e.g. "10:05:00.0" becomes "10:05:00".
                if (!TextUtils.isEmpty(time) && time.endsWith(".0")) {
                    time = time.substring(0, time.length() - 2);
                }

                if (object.isActivity == 1) {
                    binding.activityFlag.setVisibility(View.VISIBLE);
                } else {
                    binding.activityFlag.setVisibility(View.GONE);
                }

                binding.time.setText(time);
                // Version and chapter are joined with a dot, e.g. version 2, chapter 3 shows
                // "2.3".
                binding.version.setText(object.version + "." + object.chapter);
                // Every line break gets a full-width-space indent after it, and the first line is
                // prefixed with one, so each paragraph starts indented.
                String content = object.content.replace("\n", "\n　　");
                binding.content.setText("　　" + content);
            }
        };

        bindingView.authorArticleRv.setLayoutManager(new LinearLayoutManager(this));
        bindingView.authorArticleRv.setAdapter(adapter);

        //不开启下拉刷新和上拉加载更多
        bindingView.authorArticleRv.setPullRefreshEnabled(false);
        bindingView.authorArticleRv.setLoadingMoreEnabled(false);

        adapter.setOnItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            // The whole story object is passed as a Serializable under "story".
            bundle.putSerializable("story", adapter.getItem(position));
            startActivity(StoryDetailActivity.class, bundle);
        });
    }

    private void initView() {
        bindingView.authorName.setText(authorInfoBean.nickname);
        bindingView.authorDesc.setText(authorInfoBean.personalized);
        bindingView.authorFans.setText("粉丝 " + authorInfoBean.fansNum);

        if (!TextUtils.isEmpty(authorInfoBean.headUrl)) {
            // Without a head URL the layout's own avatar image is left in place.
            Glide.with(this).load(authorInfoBean.headUrl).apply(Constants.getHeadAvatarRequestOptions(this)).into(bindingView.authorAvatar);
        }

        bindingView.authorFans.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Uses the authorId from the intent, not authorInfoBean.id.
            bundle.putString("fansRequestId", authorId);
            startActivity(FansListActivity.class, bundle);
        });

        initAttention(authorInfoBean.isAttention);
        bindingView.authorFollow.setOnClickListener(v -> {
            String input = getFetchMap(String.valueOf(authorInfoBean.id));
            // An empty string means the user is not signed in and the login screen has already
            // been started, so the click does nothing more.
            if (!TextUtils.isEmpty(input)) {
                // Unfollowing asks for confirmation first, while following is sent straight away.
                if (authorInfoBean.isAttention == 1) {
                    //点击取消关注
                    showNormalDialog(authorInfoBean.id);
                } else {
                    //点击关注
                    addDisposable(ServiceApi.gitSingleton().attention(input).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                // On success the flag is changed locally and the button redrawn;
                                // the author detail is not reloaded.
                                if (dealResponse(response, "关注失败", false)) {
                                    authorInfoBean.isAttention = 1;
                                    initAttention(authorInfoBean.isAttention);
                                }
                            }, this::handleError));
                }
            }
        });

        // Tree icon reflects the author's level
        if (authorInfoBean.levelNum > 0){
            // Thresholds, e.g. 500 picks the second icon and 1500 or more the fourth; a levelNum
            // of 0 or below leaves the icon unchanged.
            int drawable;
            if (authorInfoBean.levelNum < 300){
                drawable = R.mipmap.author_tree_one_icon;
            }else  if (authorInfoBean.levelNum >= 300 && authorInfoBean.levelNum < 800){
                drawable = R.mipmap.author_two_two_icon;
            }else if (authorInfoBean.levelNum >= 800 && authorInfoBean.levelNum < 1500){
                drawable = R.mipmap.author_tree_three_icon;
            }else {
                drawable = R.mipmap.author_tree_four_icon;
            }
            bindingView.authorTree.setImageResource(drawable);
        }
    }

    private void initAttention(int isAttention) {
        // Any value other than 1 shows the not-followed text and background.
        bindingView.authorFollow.setText(isAttention == 1 ? getString(R.string.followed) : "+ " + getString(R.string.follow));
        bindingView.authorFollow.setBackgroundDrawable(isAttention == 1 ?
                getResources().getDrawable(R.drawable.follow_bg) :
                getResources().getDrawable(R.drawable.unfollow_two_radius_bg));
    }

    private void loadStory() {
        // The dialog is cancelled in handleAuthorDetail once a response arrives.
        LoadingDialog.showDialogForLoading(this);
        Map<String, Object> map = new HashMap<>();
        // The user name is sent only when signed in; the author id is always sent.
        if (!TextUtils.isEmpty(AppConstant.USER_ID)) {
            map.put("username", AppConstant.USER_ID);
        }
        map.put("id", authorId);
        // The map is turned into the request string by AESOperator.composeJson.
        String input = AESOperator.composeJson(map);
        addDisposable(ServiceApi.gitSingleton().authorDetail(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleAuthorDetail, this::handleError));
    }

    private void handleAuthorDetail(AuthorDetailResponse response) {
        LoadingDialog.cancelDialogForLoading();
        if (response != null) {
            // The header is built only when the response carries author info.
            if (response.getAuthorInfo() != null) {
                authorInfoBean = response.getAuthorInfo();
                initView();
            }

            // loadStory runs once from onCreate, so addAll fills the list once; an empty or
            // missing list shows the no-article message built from the nickname extra.
            if (response.productionList != null && response.productionList.size() > 0) {
                bindingView.authorPubArticle.setVisibility(View.VISIBLE);
                bindingView.noArticle.setVisibility(View.GONE);
                bindingView.authorPubArticle.setText("发布过的文章 (" + response.productionList.size() + ")");
                adapter.addAll(response.productionList);
            } else {
                bindingView.authorPubArticle.setVisibility(View.GONE);
                bindingView.noArticle.setVisibility(View.VISIBLE);
                bindingView.noArticle.setText(nickname + getString(R.string.no_artricle));
            }
        }
    }

    /**
     * Returns the request string, or an empty string after prompting login when no USER_ID is set.
     */
    private String getFetchMap(String attentionId) {
        String input = "";
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            showLoginDialog();
        } else {
            map.put("username", AppConstant.USER_ID);
            map.put("attentionId", attentionId);
            input = AESOperator.composeJson(map);
        }
        return input;
    }

    private void showLoginDialog() {
        showShortToast("您还未登录，请先登录");

        Bundle bundle = new Bundle();
        // fromNoLogin is passed as true to the login screen.
        bundle.putBoolean("fromNoLogin", true);
        startActivity(LoginActivity.class, bundle);
    }

    /**
     * Asks before unfollowing; confirming sends the cancel request and on success sets isAttention
     * to 0 and redraws the button.
     */
    private void showNormalDialog(int attentionId) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("确定要取消关注吗?");
        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String input = getFetchMap(String.valueOf(attentionId));
                addDisposable(ServiceApi.gitSingleton().cancelAttention(input).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            if (dealResponse(response, "取消关注失败", false)) {
                                authorInfoBean.isAttention = 0;
                                initAttention(0);
                            }
                        }, throwable -> {
                            // Unlike the follow request, a failure here is shown as a toast of the
                            // throwable's text instead of going to handleError.
                            showShortToast(throwable.toString());
                        }));
            }
        });
        normalDialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 显示
        normalDialog.show();
    }
}
