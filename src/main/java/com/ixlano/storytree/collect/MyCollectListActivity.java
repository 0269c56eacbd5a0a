/*
 * Shows the user's collected stories as a paged list that loadData fills and bindViewData formats.
 * Tapping a row opens StoryDetailActivity with request code 100, and a RESULT_OK reply reloads the
 * list from page 1. A long press shows a confirm dialog. Its confirm button sends the cancel
 * request and removes the row once the response is accepted.
 */
package com.ixlano.storytree.collect;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseRecyclerViewActivity;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.databinding.MainRecommendItemBinding;
import com.ixlano.storytree.databinding.MessageClearSureDialogBinding;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.story.StoryDetailActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Description:我的收藏
 * </p>
 */
public class MyCollectListActivity extends BaseRecyclerViewActivity<StoryListResponse.Story, MainRecommendItemBinding> {
    /**
     * Row index shared by the long-press handler, the dialog's confirm button and
     * stepDetailActivity. It holds the row last pressed or opened.
     */
    private int pos;
    /**
     * Built on the first long press and reused for every later one.
     */
    private Dialog tipSuccessDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the layout id is already in place during the base class
        // setup.
        setItemLayoutId(R.layout.main_recommend_item);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_collect));
        adapter.setOnItemLongClickListener((view, position) -> {
            pos = position;
            if (tipSuccessDialog == null) {
                final MessageClearSureDialogBinding tipDialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.message_clear_sure_dialog, null, false);
                tipDialogBinding.prompt.setText("确定要取消收藏吗?");
                tipSuccessDialog = LoadingDialog.initDialog(this, tipDialogBinding.getRoot(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                tipDialogBinding.closeIv.setOnClickListener(v -> tipSuccessDialog.dismiss());
                // Reads the pos field at click time instead of a captured position. This listener
                // is created only once, yet it must act on the row long-pressed last.
                tipDialogBinding.sureBtn.setOnClickListener(v -> {
                    tipSuccessDialog.dismiss();
                    cancelCollect(adapter.getItem(pos).id,pos);
                });
            }
            tipSuccessDialog.show();
        });
    }

    private void cancelCollect(String productionId,int position) {

        Map<String, Object> map = new HashMap<>();
        map.put("username", AppConstant.USER_ID);
        map.put("productionId", productionId);
        // The user id and story id are turned into one input string for the request.
        final String input = AESOperator.composeJson(map);
        ServiceApi.gitSingleton().cancelCollect(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (dealResponse(response, "取消收藏失败", false)) {
                        // Removes the row by the index passed in, not by id, so whatever row sits
                        // at that index when the reply arrives is removed.
                        adapter.remove(position);
                    }
                }, this::handleError);
    }

    @Override
    public void bindViewData(final StoryListResponse.Story object, int position, MainRecommendItemBinding binding) {

        binding.setStory(object);
        if (object != null) {
            String time = object.createTime;
            // Drops a trailing ".0", so "12:30:45.0" shows as "12:30:45".
            if (!TextUtils.isEmpty(time) && time.endsWith(".0")) {
                time = time.substring(0, time.length() - 2);
            }
            binding.time.setText(time);
            // Joins version and chapter, so version "2" with chapter 3 shows "2.3".
            binding.version.setText(object.version + "." + object.chapter);
            if (!object.content.startsWith("　")) {
                String content = object.content.replace("\n", "\n　　");
                binding.content.setText("　　" + content);
            } else {
                binding.content.setText(object.content);
            }

        }
    }

    @Override
    public void stepDetailActivity(StoryListResponse.Story object, int childPosition) {
        pos = childPosition;
        Bundle bundle = new Bundle();
        // Reads the story from the adapter at childPosition rather than from the object argument.
        bundle.putSerializable("story", adapter.getItem(childPosition));
        bundle.putBoolean("fromCollect", true);
        startActivityForResult(StoryDetailActivity.class, bundle, 100);
    }

    @Override
    public void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("username", AppConstant.USER_ID);
        map.put("page", page);
        map.put("rows", AppConstant.per_page_more);
        final String input = AESOperator.composeJson(map);
        ServiceApi.gitSingleton().mycollect(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleResponse(response.list), this::handleError);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 100 triggers the reload from the first page.
        if (resultCode == RESULT_OK && requestCode == 100) {
            page = 1;
            loadData();
        }
    }
}
