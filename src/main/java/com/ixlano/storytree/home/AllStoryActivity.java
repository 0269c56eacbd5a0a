/*
 * Shows all stories as a paged list that is filtered by a story type and sorted by time or
 * popularity, with a four-column grid of type flags above it. onCreate builds both adapters and
 * calls loadFlag. loadFlag uses Constants.typeList if it is already filled and fetches it
 * otherwise; loadTypeResponse then turns each type into a flag and starts the first loadStory.
 * loadStory sends the shared id, type and page fields, and handStoryListResponse replaces the list
 * on page 1 and appends on later pages. The step field records which kind of load is running so
 * that loadFinish closes the matching indicator.
 */
package com.ixlano.storytree.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixlano.storytree.R;
import com.ixlano.storytree.activity.ActivityDetailNewActivity;
import com.ixlano.storytree.bean.AllStoryFlagItem;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.bean.TypeListResponse;
import com.ixlano.storytree.databinding.ActivityAllStoryBinding;
import com.ixlano.storytree.databinding.AllFlagItemBinding;
import com.ixlano.storytree.databinding.MainRecommendItemBinding;
import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.story.StoryDetailActivity;
import com.ixlano.storytree.story.StoryNewActivity;
import com.ixlano.storytree.util.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 描述：全部故事
 */
public class AllStoryActivity extends BaseActivity<ActivityAllStoryBinding> {
    private ArrayList<StoryListResponse.Function> functions;
    private BaseRecyclerViewAdapter<StoryListResponse.Story, MainRecommendItemBinding> adapter;
    private BaseRecyclerViewAdapter<AllStoryFlagItem, AllFlagItemBinding> flagItemAdapter;
    /**
     * Page number sent with each story request; it starts at 1 and is increased only by load-more.
     */
    private int page = 1;
    /**
     * Kind of the current load (first step, refresh or load more); it decides whether a dialog is
     * shown and which indicator loadFinish closes.
     */
    private int step = AppConstant.first_step;
    /**
     * Type filter sent as typeId; it stays empty, so no particular type is sent, until a flag is
     * tapped.
     */
    private String id = "";
    /**
     * Order sent as orderType; it starts as sort by time and is switched by sortHot and sortTime.
     */
    private String type = AppConstant.ALLSTORY_SORT_TIME;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_story);
        Bundle bundle = getIntent().getExtras();
        // functions is read only when extras exist and is later forwarded to
        // ActivityDetailNewActivity.
        if (bundle != null) functions = (ArrayList<StoryListResponse.Function>) bundle.getSerializable("functions");

        showContentView();
        setTitle(getString(R.string.all));
        initAdapter();
        loadFlag();

        // The writing button uses one icon variant when no USER_ID is set and the other when a
        // user is logged in.
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            bindingView.fab.setImageResource(R.mipmap.home_writing_icon_pre);
        } else {
            bindingView.fab.setImageResource(R.mipmap.home_writing_icon_nor);
        }
    }

    private void initAdapter() {
        //  set flag items
        flagItemAdapter = new BaseRecyclerViewAdapter<AllStoryFlagItem, AllFlagItemBinding>(R.layout.all_flag_item) {
            @Override
            public void onNewBindViewHolder(AllStoryFlagItem object, int position, AllFlagItemBinding binding) {
                binding.flagItem.setTextView(object.text, object.backgroundColor, object.iconResId);
            }
        };
        bindingView.allFlagRv.setLayoutManager(new GridLayoutManager(this, 4));
        bindingView.allFlagRv.setAdapter(flagItemAdapter);
        flagItemAdapter.setOnItemClickListener((view, position) -> {
            // The tapped position indexes Constants.typeList directly, which lines up because
            // loadTypeResponse added the flags in the same order as that list. The list is cleared
            // at once and the step reset to first, so a dialog covers the new type's first page.
            id = String.valueOf(Constants.typeList.get(position).getId());
            if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) adapter.clear();
            page = 1;
            step = AppConstant.first_step;
            bindingView.type.setText(Constants.typeList.get(position).getName() + "故事");
            loadStory();
        });

        adapter = new BaseRecyclerViewAdapter<StoryListResponse.Story, MainRecommendItemBinding>(R.layout.main_recommend_item) {
            @Override
            public void onNewBindViewHolder(StoryListResponse.Story object, int position, MainRecommendItemBinding binding) {
                binding.setStory(object);
                String time = object.createTime;
                if (object.isActivity == 1) {
                    binding.activityFlag.setVisibility(View.VISIBLE);
                } else {
                    binding.activityFlag.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(time) && time.endsWith(".0")) {
                    time = time.substring(0, time.length() - 2);
                }
                binding.time.setText(time);
                binding.version.setText(object.version + "." + object.chapter);
                if (!object.content.startsWith("　")) {
                    String content = object.content.replace("\n", "\n　　");
                    binding.content.setText("　　" + content);
                } else {
                    binding.content.setText(object.content);
                }
            }
        };
        bindingView.storyRv.setLayoutManager(new LinearLayoutManager(this));
        bindingView.storyRv.setAdapter(adapter);
        bindingView.storyRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; the old rows are dropped in handStoryListResponse,
                // and loadFinish ends the pull indicator.
                step = AppConstant.refresh_flag;
                page = 1;
                loadStory();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, so the response is appended as the next
                // page.
                step = AppConstant.load_mor_flag;
                page++;
                loadStory();
            }
        });
        adapter.setOnItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("story", adapter.getItem(position));
            startActivity(StoryDetailActivity.class, bundle);
        });
        bindingView.closeAwardIv.setOnClickListener(v -> {
            bindingView.awardLl.setVisibility(View.GONE);
        });
        // Opens the activity detail using the activity id and flag held in Constants, plus
        // functions when this screen received them.
        bindingView.awardIv.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("activityId", Constants.activityId);
            bundle.putInt("isActivity", Constants.isActivity);
            if (functions != null) bundle.putSerializable("functions", functions);
            startActivity(ActivityDetailNewActivity.class, bundle);
        });
    }

    private void loadFlag() {
        // A type list already cached in Constants is reused without a network call.
        if (Constants.typeList != null && Constants.typeList.size() > 0) {
            loadTypeResponse();
        } else {
            LoadingDialog.showDialogForLoading(this);
            // The dialog shown here is cancelled in handTypeListResponse; an empty or null
            // response caches nothing, so neither flags nor stories are loaded.
            addDisposable(ServiceApi.gitSingleton().typeList().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handTypeListResponse, this::handleError));
        }
    }

    private void loadTypeResponse() {
        for (int i = 0; i < Constants.typeList.size(); i++) {
            TypeListResponse.ListBean listBean = Constants.typeList.get(i);
            //  颜色为空时使用默认颜色
            String bgColor = listBean.getColor();
            // An empty color falls back to a default hex value; each color gets a "#" prefix
            // before parsing, so "ff0000" becomes "#ff0000".
            if (TextUtils.isEmpty(bgColor)) {
                bgColor = "29bdc0";
            }
            flagItemAdapter.add(new AllStoryFlagItem(listBean.getName(), Color.parseColor("#" + bgColor),
                    listBean.getWatermark(), listBean.getId()));
        }
        // Stories are requested only after every flag has been added.
        loadStory();
    }

    private void handTypeListResponse(TypeListResponse typeListResponse) {
        LoadingDialog.cancelDialogForLoading();
        if (typeListResponse != null && typeListResponse.getList() != null && typeListResponse.getList().size() > 0) {
            Constants.typeList = typeListResponse.getList();
            loadTypeResponse();
        }
    }

    private void loadStory() {
        Map<String, Object> map = new HashMap<>();
        map.put("typeId", id);
        map.put("orderType", type);
        map.put("page", page);
        map.put("rows", AppConstant.per_page_more);

        String input = AESOperator.composeJson(map);
        if (step == AppConstant.first_step) {
            LoadingDialog.showDialogForLoading(this);
        }
        addDisposable(ServiceApi.gitSingleton().production(input).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handStoryListResponse, this::handleError));
    }

    private void handStoryListResponse(StoryListResponse storyListResponse) {
        // The indicator is closed first, so it ends even when the response holds no stories.
        loadFinish();
        // Page 1 replaces the current rows: after three load-more pages, a refresh sets page to 1
        // and the old rows are cleared before the new ones are added. A null or empty page 1
        // leaves the list empty.
        if (page == 1 && adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            adapter.clear();
        }
        if (storyListResponse != null && storyListResponse.list != null && storyListResponse.list.size() > 0) {
            adapter.addAll(storyListResponse.list);
        }
    }

    private void loadFinish() {
        // A first-step load closes the dialog, a refresh ends the pull indicator and a load-more
        // ends the footer; any other step value closes nothing.
        if (step == AppConstant.first_step) {
            LoadingDialog.cancelDialogForLoading();
        } else if (step == AppConstant.refresh_flag) {
            bindingView.storyRv.refreshComplete();
        } else if (step == AppConstant.load_mor_flag) {
            bindingView.storyRv.loadMoreComplete();
        }
    }

    /**
     * Takes a View so it can serve as a click handler; a user without USER_ID is sent to log in
     * instead of StoryNewActivity.
     */
    public void addStory(View view) {
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            showLoginDialog();
        } else {
            startActivity(StoryNewActivity.class);
        }
    }

    private void showLoginDialog() {
        showShortToast("您还未登录，请先登录");
        Bundle bundle = new Bundle();
        // The fromNoLogin flag tells LoginActivity that it was opened because the user was not
        // logged in.
        bundle.putBoolean("fromNoLogin", true);
        startActivity(LoginActivity.class, bundle);
    }

    /**
     * Highlights the hot label and greys the time label, then reloads from page 1 with a dialog;
     * old rows are cleared when the response arrives, not before.
     */
    public void sortHot(View view) {
        bindingView.sortHot.setTextColor(getResources().getColor(R.color.main_color));
        bindingView.sortTime.setTextColor(getResources().getColor(R.color.text_gray_color));
        type = AppConstant.ALLSTORY_SORT_HOT;
        step = AppConstant.first_step;
        page = 1;
        loadStory();
    }

    /**
     * Mirror of sortHot: highlights time, sets time ordering and reloads from page 1.
     */
    public void sortTime(View view) {
        bindingView.sortHot.setTextColor(getResources().getColor(R.color.text_gray_color));
        bindingView.sortTime.setTextColor(getResources().getColor(R.color.main_color));
        type = AppConstant.ALLSTORY_SORT_TIME;
        step = AppConstant.first_step;
        page = 1;
        loadStory();
    }
}
