/*
 * Shows the signed-in user's messages in one list with an unread dot on each unread row. A tapped
 * message opens the comment list, an author page or a story detail page, chosen by its urlType and
 * the JSON in its param field. Opening an unread message marks it read locally at once and reports
 * it to the server, lowering the shared unread count in Constants. The right toolbar button asks
 * for confirmation and then deletes every message, setting that count to zero on success.
 */
package com.ixlano.storytree.user;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseRecyclerViewActivity;
import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.google.gson.Gson;
import com.ixlano.storytree.R;
import com.ixlano.storytree.author.AuthorDetailActivity;
import com.ixlano.storytree.bean.MessageListResponse;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.databinding.MessageClearSureDialogBinding;
import com.ixlano.storytree.databinding.MessageListItemBinding;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.story.StoryDetailActivity;
import com.ixlano.storytree.story.comment.CommentListActivity;
import com.ixlano.storytree.util.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MessageListActivity extends BaseRecyclerViewActivity<MessageListResponse.ListBean, MessageListItemBinding> {

    /**
     * Built on the first delete tap and reused after that.
     */
    private Dialog tipSuccessDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setItemLayoutId(R.layout.message_list_item);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.message));
        setRightBtnImage(R.mipmap.nav_delete_icon);
        // With paging and pull-to-refresh both off, the list shows only what loadData fetches.
        bindingView.baseXrv.setLoadingMoreEnabled(false);  //不启用上拉加载
        bindingView.baseXrv.setPullRefreshEnabled(false);  //不启用下拉刷新
    }

    @Override
    protected void rightClick() {
        // The confirmation appears only when the list holds at least one message. Otherwise a
        // toast says there is nothing to delete.
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            if (tipSuccessDialog == null) {
                MessageClearSureDialogBinding tipDialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.message_clear_sure_dialog, null, false);
                tipSuccessDialog = LoadingDialog.initDialog(this, tipDialogBinding.getRoot(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tipDialogBinding.closeIv.setOnClickListener(v -> tipSuccessDialog.dismiss());
                tipDialogBinding.sureBtn.setOnClickListener(v -> {
                    tipSuccessDialog.dismiss();
                    deleteMessage();
                });
            }
            tipSuccessDialog.show();
        }else {
            showShortToast("没有信息可删除");
        }
    }

    private void deleteMessage() {
        // The request carries only the username parameters, so it removes every message rather
        // than a selection. The local list and the unread count are cleared only when dealResponse
        // accepts the result.
        addDisposable(ServiceApi.gitSingleton().delMessage(AppConstant.fetchParamWithUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response ->  {
                    if (dealResponse(response, "删除失败",false)) {
                        Constants.unReadCount = 0;
                        adapter.clear();
                    }
                }, this::handleError));
    }

    @Override
    public void bindViewData(MessageListResponse.ListBean object, int position, MessageListItemBinding binding) {
        // status 0 marks an unread message.
        binding.unreadIv.setVisibility(object.status == 0 ? View.VISIBLE : View.GONE);
        if (!(TextUtils.isEmpty(object.getHeadUrl()))) {
            Glide.with(this)
                    .load(object.getHeadUrl())
                    .apply(Constants.getHeadAvatarRequestOptions(this))
                    .into(binding.avatar);
        } else {
            Glide.with(this).load(R.drawable.user_avatar_default).into(binding.avatar);
        }
        // Type 5 messages show the launcher icon. This load comes after the avatar load, so it
        // replaces the avatar.
        if (object.type == 5) {
            Glide.with(this)
                    .load(R.mipmap.ic_launcher)
                    .apply(Constants.getHeadAvatarRequestOptions(this))
                    .into(binding.avatar);
        }
        binding.setMessage(object);
        String time = object.getCreateTime();
        // Drops a trailing ".0" from the server time, so "12:30:45.0" becomes "12:30:45".
        if (!TextUtils.isEmpty(time) && time.endsWith(".0")) {
            time = time.substring(0, time.length() - 2);
        }
        binding.time.setText(time);
    }

    @Override
    public void stepDetailActivity(MessageListResponse.ListBean object, int position) {
        // The status is set to 1 in the adapter before the request finishes. onResume's redraw
        // therefore hides the dot when the user returns, and handleReadResponse never sets it
        // back.
        if (adapter.getItem(position).status == 0) {
            adapter.getItem(position).status = 1;
            updateMessage(object.getId());
        }

        // param holds a JSON string. When it parses to null, no page opens for any urlType.
        MessageListResponse.ListBean.ParamBean paramBean = new Gson().fromJson(object.param, MessageListResponse.ListBean.ParamBean.class);
        // An empty urlType opens nothing. "comment" uses productionId, and "author" uses id and
        // username. Any other type is treated as a story and needs functionId, version and
        // chapter, checked in that order, with a toast naming the first one that is missing.
        if (!TextUtils.isEmpty(object.urlType)) {
            if (object.urlType.equals("comment") && paramBean != null) {
                Bundle bundle = new Bundle();
                bundle.putString("productionId", paramBean.productionId);
                startActivity(CommentListActivity.class, bundle);
            } else if (object.urlType.equals("author") && paramBean != null) {
                Bundle bundle = new Bundle();
                bundle.putString("authorId", paramBean.id);
                bundle.putString("nickname", paramBean.username);
                startActivity(AuthorDetailActivity.class, bundle);
            } else if(paramBean != null){
                StoryListResponse.Story story = new StoryListResponse.Story();
                if (!TextUtils.isEmpty(paramBean.functionId)) {
                    story.functionId = Integer.parseInt(paramBean.functionId);
                    if (!TextUtils.isEmpty(paramBean.version)) {
                        story.version = paramBean.version;
                        if (!TextUtils.isEmpty(paramBean.chapter)) {
                            story.chapter = Integer.parseInt(paramBean.chapter);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("story", story);
                            startActivity(StoryDetailActivity.class, bundle);
                        } else {
                            showShortToast("此通知消息返回信息不全，缺少chapter字段，无法跳转相应详情页面");
                        }
                    } else {
                        showShortToast("此通知消息返回信息不全，缺少version字段，无法跳转相应详情页面");
                    }
                } else {
                    showShortToast("此通知消息返回信息不全，缺少functionId字段，无法跳转相应详情页面");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows on return so the unread dots reflect statuses changed in
        // stepDetailActivity.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("username", AppConstant.USER_ID);
        // The request is paged with the "page" and "rows" keys.
        map.put("page", page);
        map.put("rows", AppConstant.per_page_more);

        final String fetchJson = AESOperator.composeJson(map);
        addDisposable(ServiceApi.gitSingleton().userMessage(fetchJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleResponse(response.getList()), this::handleError));
    }

    private void updateMessage(String id) {
        // The loading dialog is closed by handleReadResponse when the request completes; errors go
        // to handleError.
        LoadingDialog.showDialogForLoading(this);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        final String fetchJson = AESOperator.composeJson(map);
        addDisposable(ServiceApi.gitSingleton().updateMessage(fetchJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleReadResponse(response), this::handleError));
    }

    private void handleReadResponse(BaseResponse baseResponse) {
        LoadingDialog.cancelDialogForLoading();
        // The shared unread count drops by one whatever the server answers and never goes below
        // zero. A code of "000" or "0" counts as success.
        if (Constants.unReadCount > 0) Constants.unReadCount--;
        if (baseResponse != null && (baseResponse.code.equals("000") || baseResponse.code.equals("0"))) {
            adapter.notifyDataSetChanged();
        } else {
            showShortToast("更新消息状态失败");
        }
    }

}
