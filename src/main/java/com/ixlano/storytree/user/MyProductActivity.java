/*
 * Lists the signed-in user's own stories, paged by page and rows, with pull-to-refresh but no
 * load-more. Each row shows the trimmed creation time, an activity flag, a "version.chapter" label
 * and indented content. Tapping a row opens the story detail page for the adapter item at that
 * position.
 */
package com.ixlano.storytree.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseRecyclerViewActivity;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.databinding.MainRecommendItemBinding;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.story.StoryDetailActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MyProductActivity extends BaseRecyclerViewActivity<StoryListResponse.Story, MainRecommendItemBinding> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setItemLayoutId(R.layout.main_recommend_item);
        super.onCreate(savedInstanceState);
        // Only loading more is disabled; pull-to-refresh stays on.
        bindingView.baseXrv.setLoadingMoreEnabled(false); //不启用上拉加载
        setTitle(getString(R.string.my_product));
    }

    @Override
    public void bindViewData(StoryListResponse.Story object, int position, MainRecommendItemBinding binding) {
        binding.setStory(object);
        String time = object.createTime;
        // Drops a trailing ".0" from the server time before it is shown.
        if (!TextUtils.isEmpty(time) && time.endsWith(".0")) {
            time = time.substring(0, time.length() - 2);
        }
        if (object.isActivity == 1) {
            binding.activityFlag.setVisibility(View.VISIBLE);
        } else {
            binding.activityFlag.setVisibility(View.GONE);
        }
        binding.time.setText(time);
        // Version 2 and chapter 3, for example, give "2.3".
        binding.version.setText(object.version + "." + object.chapter);
        if (!(object.content.startsWith("　"))) {
            String content = object.content.replace("\n", "\n　　");
            binding.content.setText("　　" + content);
        }else {
            binding.content.setText(object.content);
        }
    }

    @Override
    public void stepDetailActivity(StoryListResponse.Story object, int position) {
        Bundle bundle = new Bundle();
        // The whole Story is passed as a Serializable under the "story" key.
        bundle.putSerializable("story", adapter.getItem(position));
        startActivity(StoryDetailActivity.class, bundle);
    }

    @Override
    public void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("username", AppConstant.USER_ID);
        map.put("page", page);
        map.put("rows", AppConstant.per_page_more);
        final String fetchJson = AESOperator.composeJson(map);
        addDisposable(ServiceApi.gitSingleton().userProduct(fetchJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handProductResponse(response), this::handleError));
    }

    private void handProductResponse(StoryListResponse response) {
        // Only the list is taken from the response and handed to the base class.
        handleResponse(response.list);
    }

}
