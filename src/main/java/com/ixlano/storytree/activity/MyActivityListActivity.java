/*
 * Lists the current user's activities in the recycler view supplied by BaseRecyclerViewActivity.
 * loadData fetches the list for the user on an IO thread and hands it to handleResponse on the
 * main thread. bindViewData fills each row, a tap opens the detail screen, and the right title
 * button opens the activity center.
 */
package com.ixlano.storytree.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseRecyclerViewActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.ActivityListResponse;
import com.ixlano.storytree.databinding.ActivityItemBinding;
import com.ixlano.storytree.service.ServiceApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyActivityListActivity extends BaseRecyclerViewActivity<ActivityListResponse.ActivityListBean, ActivityItemBinding> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Kept ahead of super.onCreate so the item layout id is already set when the base class's
        // creation runs.
        setItemLayoutId(R.layout.activity_item);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_activity));
        setRightTitle(getString(R.string.activity_center));
        bindingView.titlePrompt.setVisibility(View.VISIBLE);
        bindingView.titlePrompt.setText(getString(R.string.my_attend_activity));
    }

    @Override
    protected void rightClick() {
        startActivity(ActivityCenterListActivity.class);
    }

    @Override
    public void bindViewData(ActivityListResponse.ActivityListBean object, int position, ActivityItemBinding binding) {
        // Status label derived from join state and whether the activity is still running
        if (object.isJoin == 1 && object.isOver == 1) {
            // Only isJoin 1 with isOver 1 gets this label.
            binding.title.setText("参与中");
        } else if (object.isJoin == 0 && object.isOver == 1) {
            // isJoin 0 with isOver 1 lands here; any isOver other than 1, or an isJoin outside 0
            // and 1, falls to the last label.
            binding.title.setText("进行中");
        } else {
            binding.title.setText("已结束");
        }
        // The placeholder shows while the banner loads.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.banner_with_coner);
        Glide.with(this).load(object.bannerUrl).apply(requestOptions).into(binding.bannerIv);
    }

    @Override
    public void stepDetailActivity(ActivityListResponse.ActivityListBean object, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("activityId", object.id);
        // The detail screen receives isOver under the key "isActivity".
        bundle.putInt("isActivity", object.isOver);
        startActivity(ActivityDetailNewActivity.class, bundle);
    }

    @Override
    public void loadData() {
        String input = AppConstant.fetchParamWithUserName();

        // Network work runs on the IO scheduler and results come back on the main thread because
        // handleResponse feeds the list views; failures go to handleError.
        addDisposable(ServiceApi.gitSingleton().activity(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                handleResponse(response.activityList);
                }, this::handleError));
    }


}
