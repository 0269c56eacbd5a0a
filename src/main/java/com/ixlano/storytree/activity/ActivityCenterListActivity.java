/*
 * Lists activities in a recycler view supplied by BaseRecyclerViewActivity. loadData fetches the
 * list, bindViewData labels and decorates each row, and stepDetailActivity opens
 * ActivityDetailNewActivity for the tapped row.
 */
package com.ixlano.storytree.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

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

public class ActivityCenterListActivity extends BaseRecyclerViewActivity<ActivityListResponse.ActivityListBean, ActivityItemBinding> {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the item layout id is already set when base-class setup
        // starts.
        setItemLayoutId(R.layout.activity_item);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.activity_center));
    }


    @Override
    public void bindViewData(ActivityListResponse.ActivityListBean object, int position, ActivityItemBinding binding) {
        // A running label appears only when isOver is 1. isJoin 1 gives "participating" and isJoin
        // 0 gives "ongoing". Any other combination shows "ended", for example isJoin 1 with isOver
        // 0, or isJoin 2 with isOver 1.
        if (object.isJoin == 1 && object.isOver == 1) {
            binding.title.setText("参与中");
        } else if (object.isJoin == 0 && object.isOver == 1) {
            binding.title.setText("进行中");
        } else {
            binding.title.setText("已结束");
        }

        // The placeholder image shows until Glide loads bannerUrl into the row.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.banner_with_coner);
        Glide.with(this).load(object.bannerUrl).apply(requestOptions).into(binding.bannerIv);
    }

    @Override
    public void stepDetailActivity(ActivityListResponse.ActivityListBean object, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("activityId", object.id);
        // isOver is sent under the key "isActivity". The detail screen reads a 1 there as a
        // running activity.
        bundle.putInt("isActivity", object.isOver);
        startActivity(ActivityDetailNewActivity.class, bundle);
    }

    @Override
    public void loadData() {
        // The request carries only the parameters from AppConstant.fetchParamWithUserName. The
        // activityList in the response goes to handleResponse on the main thread.
        addDisposable(ServiceApi.gitSingleton().activity(AppConstant.fetchParamWithUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleResponse(response.activityList), this::handleError));
    }
}
