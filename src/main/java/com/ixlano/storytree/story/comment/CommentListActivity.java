/*
 * Shows the paged comment list for one work, named either by a Serializable story or by a
 * productionId extra, and lets the user post top-level comments or replies to it. Each comment row
 * nests its own reply list. Long-pressing a comment or a reply stores the target in
 * commentListBean or replyBean, sets commentType, and opens a bottom dialog for copy, report or
 * reply. sendComment reads those same fields to pick the endpoint and parameters. The page and
 * step_flag fields are shared by the pull-to-refresh, load-more and post-success paths; they
 * decide which page loadComment requests and which loading indicator loadFinish dismisses.
 */
package com.ixlano.storytree.story.comment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.sylevo.mobile.commonlibrary.util.CommonUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixlano.storytree.R;
import com.ixlano.storytree.author.AuthorDetailActivity;
import com.ixlano.storytree.bean.CommentListResponse;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.databinding.ActivityStoryCommentListBinding;
import com.ixlano.storytree.databinding.CommentListItemBinding;
import com.ixlano.storytree.databinding.CommentReplyListItemBinding;
import com.ixlano.storytree.databinding.StoryReplyBottomLayoutBinding;
import com.ixlano.storytree.login.LoginActivity;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.story.StoryReportActivity;
import com.ixlano.storytree.util.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListActivity extends BaseActivity<ActivityStoryCommentListBinding> {
    private BaseRecyclerViewAdapter<CommentListResponse.CommentListBean, CommentListItemBinding> adapter;
    private int commentType = 0;//0主动评论，1回复评论，2回复
    /**
     * Target of a type 1 reply, set on long-press of a top-level comment; it is also passed to the
     * report screen.
     */
    private CommentListResponse.CommentListBean commentListBean;
    /**
     * Target of a type 2 reply, set on long-press of a nested reply; sendComment reads its
     * commentId, id and memberId.
     */
    private CommentListResponse.ReplyBean replyBean;
    private StoryListResponse.Story story;
    private String productionId;
    private int page = 1;
    /**
     * Selects which progress UI loadComment shows and loadFinish ends: the full loading dialog,
     * the refresh header or the load-more footer.
     */
    private int step_flag = AppConstant.first_step;
    private Dialog commentReplyDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_comment_list);
        // The intent must carry extras. story may be null when the caller passes only
        // productionId.
        story = (StoryListResponse.Story) getIntent().getExtras().getSerializable("story");
        productionId = getIntent().getExtras().getString("productionId");
        setTitle(getString(R.string.comment));
        initCommentAdapter();
        // Tapping the bottom bar resets commentType to 0, so the next send posts a new top-level
        // comment rather than a reply to whatever was last long-pressed.
        bindingView.bottomBar.commentEdit.setOnClickListener(v -> {
            commentType = 0;
            updateEditTextBodyVisible(View.VISIBLE);
        });
        loadComment();

        // Without a logged-in user the entry point for writing a comment is hidden, but the list
        // still loads.
        if (TextUtils.isEmpty(AppConstant.USER_ID)){
            bindingView.bottomBar.commentEdit.setVisibility(View.GONE);
        }
    }

    private void initCommentAdapter() {
        adapter = new BaseRecyclerViewAdapter<CommentListResponse.CommentListBean, CommentListItemBinding>(R.layout.comment_list_item) {
            @Override
            public void onNewBindViewHolder(CommentListResponse.CommentListBean object, int position, CommentListItemBinding binding) {
                binding.setCommentBean(object);

                String time = object.createTime;
                // A trailing ".0" is dropped for display, so "12:30:45.0" becomes "12:30:45";
                // other formats pass through unchanged.
                if (!TextUtils.isEmpty(time) && time.endsWith(".0")) {
                    time = time.substring(0, time.length() - 2);
                }
                binding.commentTime.setText(time);

                if (!TextUtils.isEmpty(object.headUrl)) {
                    Glide.with(CommentListActivity.this)
                            .load(object.headUrl)
                            .apply(Constants.getHeadAvatarRequestOptions(CommentListActivity.this))
                            .into(binding.commentUserAvatar);
                }

                binding.commentUserAvatar.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    // memberId is sent as a String because the author screen reads "authorId" as a
                    // string extra.
                    bundle.putString("authorId", String.valueOf(object.memberId));
                    bundle.putString("nickname", object.nickname);
                    startActivity(AuthorDetailActivity.class,bundle);
                });

                if (object.replyVOList != null && object.replyVOList.size() > 0) {
                    // Replies, and the replies nested in them through next, are copied into a new
                    // list before being given to the nested adapter.
                    List<CommentListResponse.ReplyBean> replyBeanList = new ArrayList<>();
                    replyBeanList.addAll(object.replyVOList);
                    // The size is re-read on every pass, and the list grows while it is walked, so
                    // nested replies at any depth get flattened. For example, A whose next holds
                    // B, where B's next holds C, gives [A] then [A,B] then [A,B,C], with deeper
                    // replies after their parents' level.
                    for (int i = 0; i < replyBeanList.size(); i++) {
                        if (replyBeanList.get(i).next != null && replyBeanList.get(i).next.size() > 0) {
                            replyBeanList.addAll(replyBeanList.get(i).next);
                        }
                    }
                    BaseRecyclerViewAdapter<CommentListResponse.ReplyBean, CommentReplyListItemBinding> replyAdapter
                            = new BaseRecyclerViewAdapter<CommentListResponse.ReplyBean, CommentReplyListItemBinding>(R.layout.comment_reply_list_item) {
                        @Override
                        public void onNewBindViewHolder(CommentListResponse.ReplyBean object, int position, CommentReplyListItemBinding binding) {
                            // The line starts with the replier's name followed by the reply word.
                            // The name part is coloured when it is non-empty.
                            String commentContent = object.memberName + "回复";
                            if (!TextUtils.isEmpty(object.memberName)) {
                                SpannableString storyTitleText = new SpannableString(commentContent);
                                storyTitleText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, object.memberName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                binding.commentTv.setText(storyTitleText);
                            } else {
                                binding.commentTv.setText(commentContent);
                            }

                            // The target part reads "@name：content". The span length
                            // toMemberName.length()+1 covers the "@" too, so for "Ann" characters
                            // 0 to 4, "@Ann", are coloured.
                            commentContent = "@" + object.toMemberName +"："+object.content;
                            if (!TextUtils.isEmpty(object.toMemberName)) {
                                SpannableString storyTitleText = new SpannableString(commentContent);
                                storyTitleText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, object.toMemberName.length() +1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                binding.commentTv.append(storyTitleText);
                            }else {
                                binding.commentTv.append(commentContent);
                            }
                        }
                    };

                    // A new nested adapter and listener are built on every bind. Long-pressing a
                    // reply marks commentType 2 so that both reporting and replying act on that
                    // reply.
                    replyAdapter.setOnItemLongClickListener((view, position1) -> {
                        commentType = 2;
                        replyBean = replyAdapter.getItem(position1);
                        showCommentReplySheetDialog(replyBean.content, replyBean.memberName);
                    });
                    // Visibility is set on both branches because rows are recycled; a row that
                    // showed replies must hide them for a comment without any.
                    binding.replyRv.setVisibility(View.VISIBLE);
                    binding.replyRv.setLayoutManager(new LinearLayoutManager(CommentListActivity.this));
                    binding.replyRv.setAdapter(replyAdapter);
                    replyAdapter.addAll(replyBeanList);
                } else {
                    binding.replyRv.setVisibility(View.GONE);
                }
            }
        };

        // Long-pressing a top-level comment makes it the reply target (type 1).
        adapter.setOnItemLongClickListener((view, position) -> {
            commentType = 1;
            commentListBean = adapter.getItem(position);
            showCommentReplySheetDialog(commentListBean.content, commentListBean.nickname);
        });

        bindingView.commentRv.setLayoutManager(new LinearLayoutManager(this));
        bindingView.commentRv.setAdapter(adapter);

        bindingView.commentRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1. loadComment clears the old rows before the request.
                step_flag = AppConstant.refresh_flag;
                page = 1;
                loadComment();
            }

            @Override
            public void onLoadMore() {
                step_flag = AppConstant.load_mor_flag;
                // Load-more advances the page first. The error path in loadComment steps it back
                // if the request fails.
                page++;
                loadComment();
            }
        });
    }

    /**
     * Shows or hides the input panel and moves focus and the soft keyboard to match. The send
     * listener is reattached on every call, replacing the previous one. Sending trims the text,
     * refuses an empty result with a toast, and otherwise posts it and closes the panel.
     */
    public void updateEditTextBodyVisible(int visibility) {
        bindingView.commentEdit.commentEdit.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            bindingView.commentEdit.sendContentEt.requestFocus();
            bindingView.commentEdit.commentEdit.bringToFront();
            CommonUtils.showSoftInput(bindingView.commentEdit.sendContentEt.getContext(), bindingView.commentEdit.sendContentEt);
        } else if (View.GONE == visibility) {
            CommonUtils.hideSoftInput(bindingView.commentEdit.sendContentEt.getContext(), bindingView.commentEdit.sendContentEt);
        }

        bindingView.commentEdit.sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = bindingView.commentEdit.sendContentEt.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    showShortToast(getString(R.string.input_your_comment));
                } else {
                    sendComment(comment);
                    updateEditTextBodyVisible(View.GONE);
                }
            }
        });
    }

    /**
     * commentType 0 posts to comment with the work id, preferring story.id over the productionId
     * extra. Types 1 and 2 post to reply. Type 1 sends commentId as the comment's id, replyId "0",
     * replyType "comment", and toUid as the comment's author. Type 2 sends the reply's commentId,
     * the reply's id, "reply", and the reply's author. The map is turned into a request string by
     * AESOperator.composeJson before sending.
     */
    private void sendComment(String comment) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", AppConstant.USER_ID);
        map.put("content", comment);
        LoadingDialog.showDialogForLoading(this);
        if (commentType == 0) {
            map.put("productionId", story != null ? story.id : productionId);

            String fetchMap = AESOperator.composeJson(map);
            addDisposable(ServiceApi.gitSingleton()
                    .comment(fetchMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::dealCommentResponse, this::handleError));
        } else {
            map.put("commentId", commentType == 1 ? commentListBean.id : replyBean.commentId);
            map.put("replyId", commentType == 1 ? "0" : replyBean.id);
            map.put("replyType", commentType == 1 ? "comment" : "reply");
            map.put("toUid", commentType == 1 ? commentListBean.memberId : replyBean.memberId);

            String fetchMap = AESOperator.composeJson(map);
            addDisposable(ServiceApi.gitSingleton()
                    .reply(fetchMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::dealCommentResponse, this::handleError));
        }
    }

    /**
     * Closes the loading dialog shown by sendComment and drops the reply target whatever the
     * outcome. Only when dealResponse returns true does it clear the input and reload from page 1
     * under first_step, which shows the full loading dialog again.
     */
    private void dealCommentResponse(BaseResponse response) {
        LoadingDialog.cancelDialogForLoading();
        commentType = 0;
        if (dealResponse(response, "发表评论失败", false)) {
            bindingView.commentEdit.sendContentEt.setText("");
            step_flag = AppConstant.first_step;
            page = 1;
            loadComment();
        }
    }

    private void loadComment() {
        // Clearing happens before the request whenever page is 1. This covers the first load,
        // refresh and the reload after posting, so rows are replaced and not appended twice.
        if (page == 1 && adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            adapter.clear();
        }
        if (step_flag == AppConstant.first_step) {
            LoadingDialog.showDialogForLoading(this);
        }
        Map<String, Object> map = new HashMap<>();
        // The productionId extra is used only when no story was passed; otherwise story.id is
        // sent.
        if (story == null && !TextUtils.isEmpty(productionId)) {
            map.put("productionId", productionId);
        } else {
            map.put("productionId", story.id);
        }
        map.put("page", page);
        map.put("rows", AppConstant.per_page_more);

        String fetchMap = AESOperator.composeJson(map);
        addDisposable(ServiceApi.gitSingleton()
                .replyshow(fetchMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loadFinish();
                    // New rows are appended to what is already shown. An empty result shows the
                    // "no comments" prompt only on page 1, so running out of pages while loading
                    // more keeps the existing list visible.
                    if (response != null && response.list != null && response.list.size() > 0) {
                        adapter.addAll(response.list);
                        bindingView.noCommentPrompt.setVisibility(View.GONE);
                    }else {
                        if (page == 1){
                            bindingView.noCommentPrompt.setVisibility(View.VISIBLE);
                        }
                    }
                }, error -> {
                    // A failed load-more rolls the page back. If page 3 fails, page returns to 2
                    // and the next load-more asks for 3 again.
                    if (step_flag == AppConstant.load_mor_flag) {
                        page--;
                    }
                    loadFinish();
                    handleError(error);
                }));
    }

    /**
     * Each step_flag has its own indicator. Ending the wrong one would leave the refresh header or
     * load-more footer spinning.
     */
    private void loadFinish() {
        if (step_flag == AppConstant.first_step) {
            showContentView();
            LoadingDialog.cancelDialogForLoading();
        } else if (step_flag == AppConstant.refresh_flag) {
            bindingView.commentRv.refreshComplete();
        } else if (step_flag == AppConstant.load_mor_flag) {
            bindingView.commentRv.loadMoreComplete();
        }
    }

    /**
     * A new dialog is built on each long-press and kept in commentReplyDialog, so the button
     * handlers dismiss the current one. It sits at the bottom at full width with 60px side padding
     * and 30px bottom padding. The back key closes it, but touches outside do not.
     */
    private void showCommentReplySheetDialog(String content, String author) {
        StoryReplyBottomLayoutBinding tipDialogBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.story_reply_bottom_layout, null, false);

        tipDialogBinding.commentAuthor.setText(author + "的评论");

        commentReplyDialog = new Dialog(this, R.style.CustomProgressDialog);
        commentReplyDialog.setCancelable(true);
        commentReplyDialog.setCanceledOnTouchOutside(false);
        commentReplyDialog.setContentView(tipDialogBinding.getRoot());

        Window window = commentReplyDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(60, 0, 60, 30);

        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        tipDialogBinding.cancelTv.setOnClickListener(v -> commentReplyDialog.dismiss());

        tipDialogBinding.copy.setOnClickListener(v -> {
            // Copying resets commentType to 0 and puts the long-pressed item's text on the
            // clipboard as plain text with no label.
            commentType = 0;
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, content);
            clipboard.setPrimaryClip(clip);
            commentReplyDialog.dismiss();
        });

        tipDialogBinding.report.setOnClickListener(v -> {
            commentReplyDialog.dismiss();
            // Reporting requires a login. Without one the user is sent to the login screen after
            // the dialog is dismissed.
            if (TextUtils.isEmpty(AppConstant.USER_ID)) {
                stepLoginActivity();
            } else {
                if (story == null) {
                    // A message names the work by its id only; the report screen reads it from a story.
                    story = new StoryListResponse.Story();
                    story.id = productionId;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("story", story);
                // reportType is the current commentType: 1 for a comment, 2 for a reply. Both
                // target fields are sent as they stand, and reportType says which one applies.
                bundle.putInt("reportType", commentType);
                bundle.putSerializable("reply", replyBean);
                bundle.putSerializable("comment", commentListBean);
                startActivity(StoryReportActivity.class, bundle);
            }
        });

        // Reply keeps the commentType and target set by the long-press, so the panel it opens
        // sends through the reply endpoint.
        tipDialogBinding.reply.setOnClickListener(v -> {
            if (TextUtils.isEmpty(AppConstant.USER_ID)) {
                stepLoginActivity();
            } else {
                updateEditTextBodyVisible(View.VISIBLE);
                commentReplyDialog.dismiss();
            }
        });

        commentReplyDialog.show();
    }

    private void stepLoginActivity() {
        showShortToast("您还未登录，请先登录");
        Bundle bundle = new Bundle();
        // fromNoLogin tells the login screen it was opened because an action needed a logged-in
        // user.
        bundle.putBoolean("fromNoLogin",true);
        startActivity(LoginActivity.class, bundle);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every back press, whether or not anything was posted, before the
        // default back handling finishes the activity.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
