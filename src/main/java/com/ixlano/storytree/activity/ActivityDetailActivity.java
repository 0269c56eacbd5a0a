/*
 * Shows one activity's title, banner and HTML rule. The activity comes from the launching intent
 * and its details are fetched from the activityDetail endpoint. onCreate sets up the prize list
 * and then loads, and the response fills the header views.
 */
package com.ixlano.storytree.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.ActivityListResponse;
import com.ixlano.storytree.databinding.ActivityDetailBinding;
import com.ixlano.storytree.databinding.ActivityDetailPrizeItemBinding;
import com.ixlano.storytree.service.ServiceApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ActivityDetailActivity extends BaseActivity<ActivityDetailBinding> {
    /**
     * Bound to priseRv, where each string is shown as a single line of text.
     */
    private BaseRecyclerViewAdapter<String, ActivityDetailPrizeItemBinding> prizeAdapter;
    private BaseRecyclerViewAdapter<String, ActivityDetailPrizeItemBinding> ruleAdapter;
    private ActivityListResponse.ActivityListBean activity;
    private ActivityListResponse.ActivityListBean activityListBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Bundle bundle = getIntent().getExtras();
        // Expects intent extras holding a serialized ActivityListBean under "activity"; its id is
        // read in loadData.
        activity = (ActivityListResponse.ActivityListBean) bundle.getSerializable("activity");

        // The adapters are set up before loadData starts the request.
        initAdapter();
        loadData();
    }


    private void initAdapter() {
        prizeAdapter = new BaseRecyclerViewAdapter<String, ActivityDetailPrizeItemBinding>(R.layout.activity_detail_prize_item) {
            @Override
            public void onNewBindViewHolder(String object, int position, ActivityDetailPrizeItemBinding binding) {
                binding.activityPrizeItemContent.setText(object);
            }
        };
        // Uses a vertical LinearLayoutManager, the default for that constructor.
        bindingView.priseRv.setLayoutManager(new LinearLayoutManager(this));
        bindingView.priseRv.setAdapter(prizeAdapter);

        ruleAdapter = new BaseRecyclerViewAdapter<String, ActivityDetailPrizeItemBinding>(R.layout.activity_detail_prize_item) {
            @Override
            public void onNewBindViewHolder(String object, int position, ActivityDetailPrizeItemBinding binding) {
                binding.activityPrizeItemContent.setText(object);
            }
        };
    }

    /**
     * Sends memberId and activityId, combined by AESOperator.composeJson, and handles the reply on
     * the main thread.
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", AppConstant.USER_ID);
        map.put("activityId", activity.id);
        String input = AESOperator.composeJson(map);

        addDisposable(ServiceApi.gitSingleton().activityDetail(input).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The content view is shown as soon as any response arrives, even one without
                    // a title.
                    showContentView();
                    // The header is filled only when the response has a non-empty title. A blank
                    // rule leaves the rule text as it was.
                    if (response != null && !TextUtils.isEmpty(response.title)) {
                        if (!TextUtils.isEmpty(response.rule)) {
                            // The rule arrives as HTML and is rendered with Html.fromHtml into
                            // styled text.
                            bindingView.ruleRv.setText(Html.fromHtml(response.rule));
                        }
                        bindingView.title.setText(response.title);

                        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.about_bg);
                        // Glide shows the about_bg placeholder until the banner URL loads.
                        Glide.with(this).load(response.bannerUrl).apply(requestOptions).into(bindingView.bannerIv);
                    }
                }, this::handleError));
    }


    /**
     * Joining shows the "developing" message and makes no request.
     */
    public void join(View view) {
        showShortToast(getString(R.string.developing));
    }
}
