/*
 * Lists the accounts the signed-in user follows, so every row is drawn as followed. Tapping a
 * row's button opens a confirmation dialog. Confirming sends a cancel-follow request for that
 * row's attentionId and, on success, removes the row. Tapping the row itself opens the author page
 * for attentionId.
 */
package com.ixlano.storytree.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseRecyclerViewActivity;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.author.AuthorDetailActivity;
import com.ixlano.storytree.bean.FollowListResponse;
import com.ixlano.storytree.databinding.FollowListItemBinding;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.util.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class FollowListActivity extends BaseRecyclerViewActivity<FollowListResponse.FollowListBean, FollowListItemBinding> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setItemLayoutId(R.layout.follow_list_item);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.follow));

    }

    @Override
    public void bindViewData(FollowListResponse.FollowListBean object, int position, FollowListItemBinding binding) {
        binding.setFollow(object);
        // The label and background are fixed rather than read from the bean, because every entry
        // in this list is a followed account.
        binding.follow.setText(getString(R.string.followed));
        if (!(TextUtils.isEmpty(object.headUrl))) {
            Glide.with(this)
                    .load(object.headUrl)
                    .apply(Constants.getHeadAvatarRequestOptions(this))
                    .into(binding.avatar);
        } else {
            // Rows without a head URL load the default avatar instead.
            Glide.with(this).load(R.drawable.user_avatar_default).into(binding.avatar);
        }
        binding.follow.setBackgroundDrawable(getResources().getDrawable(R.drawable.follow_bg));
        // The listener captures this row's attentionId and position at bind time.
        binding.follow.setOnClickListener(v -> showNormalDialog(object.attentionId, position));
    }

    @Override
    public void stepDetailActivity(FollowListResponse.FollowListBean object, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("authorId", object.attentionId);
        bundle.putString("nickname", object.nickname);
        startActivity(AuthorDetailActivity.class, bundle);
    }

    @Override
    public void loadData() {
        // Fetches the follow list with only the parameters that fetchParamWithUserName builds; no
        // page number is added here.
        addDisposable(ServiceApi.gitSingleton().userAttention(AppConstant.fetchParamWithUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleResponse(response.list), this::handleError));
    }

 private String getFetchMap(String attentionId) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", AppConstant.USER_ID);
        map.put("attentionId", attentionId );
        return AESOperator.composeJson(map);
    }

    /**
     * Only the confirm button sends the request, and the dialog is dismissed before the request
     * goes out. The close button just dismisses the dialog.
     */
    private void showNormalDialog(String attentionId, int position) {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("确定要取消关注吗?");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                      addDisposable( ServiceApi.gitSingleton().cancelAttention(getFetchMap(attentionId))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(response -> {
                                    if (dealResponse(response, "取消关注失败",false)){
                                        // position is the one captured when the row was bound.
                                        // notifyDataSetChanged rebinds every row, so the listeners
                                        // of later rows pick up their shifted positions.
                                        adapter.remove(position);
                                        adapter.notifyDataSetChanged();
                                    }
                                }, throwable -> {
                                    showShortToast(throwable.toString());
                                    loadFinish();
                                }));
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示  
        normalDialog.show();
    }

}
