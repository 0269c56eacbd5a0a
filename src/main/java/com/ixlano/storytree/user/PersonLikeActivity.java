/*
 * Lets the user pick preferred story tags and returns the choice to the calling screen. onCreate
 * reads a comma-separated id string from the "likeId" extra, sets up the list adapter and fills it
 * from the shared Constants.typeList, fetching and caching that list first when it is empty. Each
 * checkbox click writes its state back into the adapter item and re-evaluates whether the confirm
 * button is enabled. sureBtn joins the checked ids and names into the "like" and "likeText" extras
 * and finishes with RESULT_OK. Adapter positions are read as if they line up one-to-one with
 * Constants.typeList indices.
 */
package com.ixlano.storytree.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.AllStoryFlagItem;
import com.ixlano.storytree.bean.TypeListResponse;
import com.ixlano.storytree.databinding.ActivityPersonLikeBinding;
import com.ixlano.storytree.databinding.PersonLikeItemBinding;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.util.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

/**
 * 个人爱好选择
 */
public class PersonLikeActivity extends BaseActivity<ActivityPersonLikeBinding> {
    private BaseRecyclerViewAdapter<AllStoryFlagItem, PersonLikeItemBinding> adapter;
    /**
     * Comma-separated ids of tags already chosen, for example "3,12"; may be null or empty, in
     * which case nothing is preselected.
     */
    private String likeId;
    private boolean hasCheck = false; // 判断是否有选中

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_like);
        setTitle(getString(R.string.person_like));
        likeId = getIntent().getStringExtra("likeId");
        initAdapter();
        loadFlag();
        // Runs after loadFlag so that, when the tag list was already cached and loaded
        // synchronously, the button state reflects tags preselected from likeId. With no list yet,
        // the loop is skipped and the button stays disabled until the list arrives.
        checkLickChoose();
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        adapter = new BaseRecyclerViewAdapter<AllStoryFlagItem, PersonLikeItemBinding>(R.layout.person_like_item) {
            @Override
            public void onNewBindViewHolder(final AllStoryFlagItem object, final int position, PersonLikeItemBinding bindingHolder) {
                bindingHolder.likeTv.setTextView(object.text, object.backgroundColor, object.iconResId);
                bindingHolder.likeCb.setChecked(object.hasChecked);
                adapter.getItem(position).hasChecked = bindingHolder.likeCb.isChecked();
                boolean checked = adapter.getItem(position).hasChecked;
                // The listener runs after the click has toggled the box, so it stores the new
                // state into the item at this position, which keeps the choice when the row view
                // is recycled, then refreshes the button.
                bindingHolder.likeCb.setOnClickListener(v -> {
                    adapter.getItem(position).hasChecked = bindingHolder.likeCb.isChecked();
                    checkLickChoose();
                });
            }
        };
        bindingView.likeRv.setLayoutManager(new LinearLayoutManager(this));
        bindingView.likeRv.setAdapter(adapter);
    }

    /**
     * 检测是否选择
     */
    private void checkLickChoose() {
        hasCheck = false;
        // Bounded by the shared list's size rather than the adapter's, so it relies on the adapter
        // holding one item per list entry in the same order.
        for (int i = 0; Constants.typeList != null && i < Constants.typeList.size(); i++) {
            if (adapter.getItem(i).hasChecked) {
                // Clickability plus text colour act as the enabled and disabled look of the
                // confirm button.
                bindingView.sureBtn.setClickable(true);
                bindingView.sureBtn.setTextColor(getResources().getColor(R.color.white));
                hasCheck = true;
                break;
            }
        }
        if (!hasCheck) {
            bindingView.sureBtn.setClickable(false);
            bindingView.sureBtn.setTextColor(getResources().getColor(R.color.login_btn_text_hint));
        }
    }

    /**
     * 获取故事会的type(标签)
     */
    private void loadFlag() {
        // A cached list is reused with no network call; otherwise the request runs on the io
        // scheduler and its result is delivered on the main thread.
        if (Constants.typeList != null && Constants.typeList.size() > 0) {
            loadTypeResponse();
        } else {
            addDisposable(ServiceApi.gitSingleton().typeList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handTypeListResponse, this::handleError));
        }
    }

    /**
     * 处理type(标签)数据
     */
    private void loadTypeResponse() {
        showContentView();
        for (TypeListResponse.ListBean listBean : Constants.typeList) {
            boolean isChecked = false;
            // The id is compared with whole split parts, so with likeId "3,12" tag 12 is checked
            // while tag 1 is not.
            if (!TextUtils.isEmpty(likeId) && Arrays.asList(likeId.split(",")).contains(String.valueOf(listBean.getId()))) {
                isChecked = true;
            }
            String bgColor = listBean.getColor();
            if (TextUtils.isEmpty(bgColor)) {
                // Default colour is hex without '#'; the prefix is added when parsing below.
                bgColor = "29bdc0";
            }
            adapter.add(new AllStoryFlagItem(
                    listBean.getName(),
                    Color.parseColor("#" + bgColor),
                    listBean.getWatermark(),
                    listBean.getId(),
                    isChecked));
        }
    }

    /**
     * 处理获取的值
     */
    private void handTypeListResponse(TypeListResponse typeListResponse) {
        // A null or empty response leaves the shared list, the adapter and the button as they
        // were.
        if (typeListResponse != null && typeListResponse.getList() != null && typeListResponse.getList().size() > 0) {
            Constants.typeList = typeListResponse.getList();
            loadTypeResponse();
            checkLickChoose();
        }
    }

    /**
     * 确认返回数据
     */
    public void sureBtn(View view) {
        StringBuilder likeFlag = new StringBuilder();//返回的doclable类型
        StringBuilder likeText = new StringBuilder();//返回的doclable的名字
        // With items 3 "A" and 7 "B" checked this builds "3,7," and "A B ", and the trailing
        // separator is cut off below.
        for (int i = 0; i < Constants.typeList.size(); i++) {
            if (adapter.getItem(i).hasChecked) {
                likeFlag.append(adapter.getItem(i).id).append(",");
                likeText.append(adapter.getItem(i).text).append(" ");
            }
        }
        if (likeFlag != null && likeFlag.length() > 0) {
            String like = likeFlag.toString();
            Intent intent = new Intent();
            intent.putExtra("like", like.substring(0, like.length() - 1));
            intent.putExtra("likeText", likeText.substring(0, likeText.length() - 1));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Reached when nothing is checked.
            showShortToast("请选择个人偏好");
        }
    }


}
