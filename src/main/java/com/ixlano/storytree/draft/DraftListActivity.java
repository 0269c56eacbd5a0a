/*
 * Lists the current user's draft stories in a paged recycler list and opens the matching editor
 * when a row is tapped. The base class supplies the adapter, the page and step_flag counters, and
 * the handleResponse and handleError callbacks that loadData feeds. onResume resets to page 1 at
 * the first step and calls loadData, so the drafts are fetched again every time the screen becomes
 * visible, including when it is first shown.
 */
package com.ixlano.storytree.draft;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseRecyclerViewActivity;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.databinding.MainRecommendItemBinding;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.story.StoryNewActivity;
import com.ixlano.storytree.story.StoryWritingActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 描述：草稿箱列表
 */
public class DraftListActivity extends BaseRecyclerViewActivity<StoryListResponse.Story, MainRecommendItemBinding> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setItemLayoutId(R.layout.main_recommend_item);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.draft));
    }

    @Override
    public void bindViewData(StoryListResponse.Story object, int position, MainRecommendItemBinding binding) {
        binding.setStory(object);
        String time = object.createTime;
        // Drops a trailing ".0" fraction, so "12:30:05.0" is shown as "12:30:05"; a null or empty
        // time is passed through unchanged.
        if (!TextUtils.isEmpty(time) && time.endsWith(".0")) {
            time = time.substring(0, time.length() - 2);
        }
        binding.time.setText(time);
        // Drafts have no version label, unlike the same row layout in other lists.
        binding.version.setVisibility(View.GONE);
        // Text that does not already start with a full-width space gets two of them up front and
        // two after every newline, so each paragraph is indented; already-indented text is shown
        // as is.
        if (!object.content.startsWith("　")) {
            String content = object.content.replace("\n", "\n　　");
            binding.content.setText("　　" + content);
        } else {
            binding.content.setText(object.content);
        }
    }

    @Override
    public void stepDetailActivity(StoryListResponse.Story object, int position) {
        StoryListResponse.Story story = adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromDraft", true);
        bundle.putSerializable("story", story);
        bundle.putSerializable("id", object.id);
        bundle.putInt("activityId", object.activityId);
        // A functionId of 0 opens StoryNewActivity and any other value opens StoryWritingActivity;
        // both receive the same bundle.
        if (story.functionId == 0) {
            startActivity(StoryNewActivity.class, bundle);
        } else {
            startActivity(StoryWritingActivity.class, bundle);
        }
    }

    @Override
    public void loadData() {
        // The blocking loading dialog appears only for first-step loads; other step values load
        // without it.
        if (step_flag == AppConstant.first_step) {
            LoadingDialog.showDialogForLoading(this);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("username", AppConstant.USER_ID);
        map.put("page", page);
        map.put("rows", AppConstant.per_page_more);

        String input = AESOperator.composeJson(map);

        // The request runs on the io scheduler and is observed on the main thread; only
        // response.list goes to the base handleResponse, and the subscription is registered with
        // addDisposable.
        addDisposable(ServiceApi.gitSingleton().draftlist(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleResponse(response.list), this::handleError));
    }

    @Override
    protected void onResume() {
        super.onResume();
        step_flag = AppConstant.first_step;
        page = 1;
        loadData();
    }
}
