/*
 * Shows a paged list of fans: those of the member whose id arrives in the "fansRequestId" extra
 * or, without that extra, those of the signed-in user. Each row binds a follow button whose label
 * and background come from isAttention. Tapping the button sends a follow request for fansId, or
 * opens login when AppConstant.USER_ID is empty. On success the row's flag flips and the list is
 * redrawn. Tapping a row opens the fan's author page.
 */
package com.ixlano.storytree.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseRecyclerViewActivity;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.author.AuthorDetailActivity;
import com.ixlano.storytree.bean.FollowListResponse;
import com.ixlano.storytree.databinding.FollowListItemBinding;
import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.util.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class FansListActivity extends BaseRecyclerViewActivity<FollowListResponse.FollowListBean, FollowListItemBinding> {

    /**
     * Null or empty means the signed-in user's own fans are loaded instead.
     */
    private String fansRequestId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both the item layout and fansRequestId are set before super.onCreate, so they are
        // already in place for anything the base setup runs.
        setItemLayoutId(R.layout.follow_list_item);
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        if (bundle != null) {
            fansRequestId = bundle.getString("fansRequestId");
        }
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.fans));
    }

    @Override
    public void bindViewData(FollowListResponse.FollowListBean object, int position, FollowListItemBinding binding) {
        binding.setFollow(object);
        // isAttention 1 means already followed. Any other value shows "+ " followed by the follow
        // text.
        binding.follow.setText(object.isAttention ==  1 ? getString(R.string.followed) : "+ " + getString(R.string.follow));
        if (!(TextUtils.isEmpty(object.headUrl))) {
            Glide.with(this)
                    .load(object.headUrl)
                    .apply(Constants.getHeadAvatarRequestOptions(this))
                    .into(binding.avatar);
        }
        binding.follow.setBackgroundDrawable(object.isAttention ==  1 ? getResources().getDrawable(R.drawable.follow_bg) : getResources().getDrawable(R.drawable.unfollow_two_radius_bg));
        binding.follow.setOnClickListener(v -> {
            if (  TextUtils.isEmpty(AppConstant.USER_ID)) {
                stepLoginActivity();
            } else if (object.isAttention != 1) {
                addDisposable( ServiceApi.gitSingleton().attention(getFetchMap(object.fansId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            if (dealResponse(response, "关注失败",false)){
                                // The flag is changed in the adapter data at the position captured
                                // at bind time. The full redraw then rebinds this row, so its
                                // label and background switch to the followed look.
                                adapter.getData().get(position).isAttention = 1;
                                adapter.notifyDataSetChanged();
                            }
                        }, this::handleError));
            }
        });
    }

    @Override
    public void stepDetailActivity(FollowListResponse.FollowListBean object, int position) {
        Bundle bundle = new Bundle();
        // fansId is the fan's member id, and the author page receives it as authorId.
        bundle.putString("authorId", object.fansId);
        bundle.putString("nickname", object.nickname);
        startActivity(AuthorDetailActivity.class, bundle);
    }

    @Override
    public void loadData() {
        // With a member id, the request pages through pageNum and pageSize and sends an empty
        // username when nobody is signed in. Without it, the request carries only what
        // fetchParamWithUserName builds.
        if (!TextUtils.isEmpty(fansRequestId)){
            Map<String, Object> map = new HashMap<>();
            map.put("memberId", fansRequestId);
            map.put("pageNum", page);
            map.put("pageSize", AppConstant.per_page_more);
            map.put("username", TextUtils.isEmpty(AppConstant.USER_ID) ? "" : AppConstant.USER_ID);
            String fetchJson = AESOperator.composeJson(map);
            addDisposable( ServiceApi.gitSingleton()
                    .toFans(fetchJson)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> handleResponse(response.list), this::handleError));
        }else {
            addDisposable( ServiceApi.gitSingleton().userFans(AppConstant.fetchParamWithUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> handleResponse(response.list), this::handleError));
        }

    }

 /**
  * Builds the follow request body from the signed-in username and the target id, composed through
  * AESOperator.
  */
 private String getFetchMap(String attentionId) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", AppConstant.USER_ID);
        map.put("attentionId", attentionId );
        return AESOperator.composeJson(map);
    }

    /**
     * The "fromNoLogin" flag is passed to the login screen.
     */
    private void stepLoginActivity() {
        showShortToast("您还未登录，请先登录");
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromNoLogin", true);
        startActivity(LoginActivity.class, bundle);
    }

}
