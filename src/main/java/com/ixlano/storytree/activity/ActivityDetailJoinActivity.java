/*
 * Shows the title and HTML rule that ActivityDetailNewActivity.stepActivityRule passes as "title"
 * and "rule" extras. The content is visible right away, with no request needed. The right-hand
 * title opens the activity list.
 */
package com.ixlano.storytree.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.ActivityListResponse;
import com.ixlano.storytree.databinding.ActivityDetailJoinBinding;
import com.ixlano.storytree.databinding.ActivityDetailPrizeItemBinding;
import com.ixlano.storytree.service.ServiceApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ActivityDetailJoinActivity extends BaseActivity<ActivityDetailJoinBinding> {
    private BaseRecyclerViewAdapter<String, ActivityDetailPrizeItemBinding> prizeAdapter;
    private BaseRecyclerViewAdapter<String, ActivityDetailPrizeItemBinding> ruleAdapter;
    private ActivityListResponse.ActivityListBean activity;
    private ActivityListResponse.ActivityListBean activityListBean;
    private String rule;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_join);
        Bundle bundle = getIntent().getExtras();
        // Without extras, the title and rule text keep their layout defaults.
        if (bundle != null) {
            setTitle(bundle.getString("title"));
            rule = bundle.getString("rule");
            // An empty or missing rule is skipped, so Html.fromHtml only gets non-empty text.
            if (!TextUtils.isEmpty(rule)) {
                bindingView.ruleWb.setText(Html.fromHtml(rule));
            }
        }
        showContentView();
        // Adds a right-hand title, shown in black, whose click is handled by rightClick below.
        setRightTitle(getString(R.string.activity_center));
        setRightTitleBlackColor();

    }

    @Override
    protected void rightClick() {
        startActivity(ActivityCenterListActivity.class);
    }

    /**
     * Builds the same memberId/activityId request as the other detail screen and sends it to
     * activityDetail. The reply is handled on the main thread and errors go to handleError.
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", AppConstant.USER_ID);
        map.put("activityId", activity.id);
        String input = AESOperator.composeJson(map);

        addDisposable(ServiceApi.gitSingleton().activityDetail(input).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    showContentView();
                    if (response != null && !TextUtils.isEmpty(response.title)) {
                    }
                }, this::handleError));
    }

    /**
     * Joining only shows the "developing" message.
     */
    public void join(View view) {
        showShortToast(getString(R.string.developing));
    }

}
