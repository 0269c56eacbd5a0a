/*
 * Shows an activity's ranking list and its best entries. Tapping a row opens the story in
 * StoryDetailActivity, and the buttons lead to award writing and to the rule page. activityId and
 * isActivity come from the intent and are passed on to each screen it opens. Data loads in
 * onResume, so it is fetched again each time the screen returns to the front. The last response is
 * kept in detailResponse for the rule page.
 */
package com.ixlano.storytree.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.ActivityDetailResponse;
import com.ixlano.storytree.databinding.ActivityDetailNewBinding;
import com.ixlano.storytree.databinding.ActivityRankItemBinding;
import com.ixlano.storytree.databinding.HomeFunctionItemBinding;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.story.StoryDetailActivity;
import com.ixlano.storytree.story.StoryNewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ActivityDetailNewActivity extends BaseActivity<ActivityDetailNewBinding> {
    private BaseRecyclerViewAdapter<ActivityDetailResponse.RankingListBean, ActivityRankItemBinding> adapter;
    private BaseRecyclerViewAdapter<ActivityDetailResponse.BestProListBean, HomeFunctionItemBinding> bestProAdapter;
    private ActivityDetailResponse detailResponse;
    private int activityId;
    /**
     * 1 means the activity is running. A missing extra leaves 0, which the screen treats as ended.
     */
    private int isActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_new);
        setTitle("活动详情");
        showContentView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activityId = bundle.getInt("activityId");
            isActivity = bundle.getInt("isActivity");
        }
        // When running, the banner text offers prize writing and can be tapped. Otherwise it says
        // the activity is over and cannot be tapped.
        if (isActivity == 1) {
            bindingView.activityOverTv.setText(getResources().getString(R.string.has_prize_writing));
            bindingView.activityOverTv.setClickable(true);
        } else {
            bindingView.activityOverTv.setText(getResources().getString(R.string.activity_is_over));
            bindingView.activityOverTv.setClickable(false);
        }
        initAdapter();
    }

    private void initAdapter() {
        adapter = new BaseRecyclerViewAdapter<ActivityDetailResponse.RankingListBean, ActivityRankItemBinding>(R.layout.activity_rank_item) {
            @Override
            public void onNewBindViewHolder(ActivityDetailResponse.RankingListBean object, int position, ActivityRankItemBinding binding) {
                // The visible rank is one-based, so position 0 with name X shows "1.《X》".
                binding.activityTitle.setText(position + 1 + ".《" + object.name + "》");
                binding.activityChapter.setText("已续写至" + object.chapter + "节");
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        bindingView.priseRv.setLayoutManager(layoutManager);
        bindingView.priseRv.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            ActivityDetailResponse.RankingListBean rankingListBean = adapter.getData().get(position);
            // Ranking entries always open at version 1, chapter 1 of their story.
            readStory(1, 1, rankingListBean.functionId);
        });

        bestProAdapter = new BaseRecyclerViewAdapter<ActivityDetailResponse.BestProListBean, HomeFunctionItemBinding>(R.layout.home_function_item) {
            @Override
            public void onNewBindViewHolder(ActivityDetailResponse.BestProListBean object, int position, HomeFunctionItemBinding binding) {
                binding.nameTv.setText(object.name);
            }
        };
        bindingView.bestFansRv.setLayoutManager(new LinearLayoutManager(this));
        bindingView.bestFansRv.setAdapter(bestProAdapter);
        bestProAdapter.setOnItemClickListener((view, position) -> {
            ActivityDetailResponse.BestProListBean bestProBean = bestProAdapter.getData().get(position);
            // Best entries open at the version and chapter stored in the entry itself.
            readStory(bestProBean.version, bestProBean.chapter, bestProBean.functionId);
        });
    }

    private void readStory(int version, int chapter, int functionId) {
        Bundle bundle = new Bundle();
        bundle.putInt("isActivity", isActivity);
        bundle.putInt("activityId", activityId);
        bundle.putInt("version", version);
        bundle.putInt("functionId", functionId);
        bundle.putInt("chapter", chapter);
        bundle.putBoolean("isFromActivity", true);
        // Launched for a result with request code 100. Coming back resumes this screen and reloads
        // the lists through onResume.
        startActivityForResult(StoryDetailActivity.class, bundle, 100);
    }

    /**
     * Both adapters are cleared first because handleActivityResponse appends with addAll. Without
     * this, each resume would add the rows again.
     */
    private void loadData() {
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            adapter.clear();
        }
        if (bestProAdapter != null && bestProAdapter.getData() != null && bestProAdapter.getData().size() > 0) {
            bestProAdapter.clear();
        }
        LoadingDialog.showDialogForLoading(this);
        Map<String, Object> map = new HashMap<>();
        // Only activityId is sent, with no member id.
        map.put("activityId", activityId);
        String input = AESOperator.composeJson(map);

        addDisposable(ServiceApi.gitSingleton().activityDetail(input).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    LoadingDialog.cancelDialogForLoading();
                    handleActivityResponse(response);
                }, this::handleError));
    }

    /**
     * An empty or missing list hides that list's rows and shows a text in its place, which depends
     * on isActivity: "in progress" or "ended" for the ranking, and an invitation or "ended" for
     * the best entries.
     */
    private void handleActivityResponse(ActivityDetailResponse response) {
        if (response.rankingList != null && response.rankingList.size() > 0) {
            adapter.addAll(response.rankingList);
            bindingView.noRank.setVisibility(View.GONE);
        } else {
            bindingView.noRank.setText(isActivity == 1 ? "活动进行中..." : "活动已结束...");
            bindingView.noRank.setVisibility(View.VISIBLE);
        }

        if (response.bestPro != null && response.bestPro.size() > 0) {
            bestProAdapter.addAll(response.bestPro);
            bindingView.rankTv.setVisibility(View.GONE);
        } else {
            bindingView.rankTv.setText(isActivity == 1 ? "活动火热进行中\n\n这个位置等着你" : "活动已结束...");
            bindingView.rankTv.setVisibility(View.VISIBLE);
        }
        // Stored last, after both lists are filled. stepActivityRule reads its rule and title.
        detailResponse = response;
    }

    public void join(View view) {
        showShortToast(getString(R.string.developing));
    }

    /**
     * Opens StoryNewActivity with isFromAwardWriting set and the activity id, using the same
     * request code 100.
     */
    public void awardWiringClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromAwardWriting", true);
        bundle.putInt("activityId", activityId);
        startActivityForResult(StoryNewActivity.class, bundle, 100);
    }

    /**
     * Does nothing until a response has loaded, since it passes that response's rule and title.
     */
    public void stepActivityRule(View view) {
        if (detailResponse == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("rule", detailResponse.rule);
        bundle.putString("title", detailResponse.title);
        startActivity(ActivityDetailJoinActivity.class, bundle);
    }

    public void writingFindTroops(View view) {
    }

    /**
     * Loading here rather than in onCreate refreshes the data after any screen opened from here is
     * closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }
}
