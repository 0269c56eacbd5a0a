/*
 * Lets the user report a story, a comment or a reply. onCreate reads the reported item and
 * reportType from the intent extras: 0 means a story, 1 a comment, and any other value a reply. It
 * writes a header naming that item's author and fills a two-column grid of checkable report
 * labels. The check listener and the text watcher both read the shared reportTypes set and the
 * typed text to enable or disable the submit button. report takes a View and joins the labels and
 * the text into one content string, which it sends with the item ids through ServiceApi.
 * handleReportResponse then shows a success dialog and closes the activity about one second later.
 */
package com.ixlano.storytree.story;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.CommentListResponse;
import com.ixlano.storytree.bean.SearchTypeListResponse;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.databinding.ActivityStoryReportBinding;
import com.ixlano.storytree.databinding.StoryReportListItemBinding;
import com.ixlano.storytree.databinding.StoryReportSuccessDialogBinding;
import com.ixlano.storytree.listener.TextWatchListener;
import com.ixlano.storytree.service.ServiceApi;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class StoryReportActivity extends BaseActivity<ActivityStoryReportBinding> {

    private BaseRecyclerViewAdapter<SearchTypeListResponse, StoryReportListItemBinding> reportAdapter;
    /**
     * Holds the texts of the currently checked labels. Because it is a set, a label appears at
     * most once however often it is toggled.
     */
    private HashSet<String> reportTypes = new HashSet<>();
    private StoryListResponse.Story story;
    private Dialog tipSuccessDialog;
    /**
     * Selects the header, the label count and every request field that depends on the item kind.
     */
    private int reportType;
    private CommentListResponse.ReplyBean replyBean;
    private CommentListResponse.CommentListBean commentListBean;
    /**
     * Order matters: only the first six entries are offered for comments and replies, because
     * initAdapter cuts off the last two.
     */
    private String[] stroyReportTypeArray = {
            "垃圾营销",
            "违法信息",
            "有害信息",
            "人身攻击",
            "淫秽色情",
            "不实信息",
            "内容抄袭",
            "违规发布"
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_report);
        showContentView();
        setTitle(getString(R.string.report));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            story = (StoryListResponse.Story) bundle.getSerializable("story");
            replyBean = (CommentListResponse.ReplyBean) bundle.getSerializable("reply");
            commentListBean = (CommentListResponse.CommentListBean) bundle.getSerializable("comment");
        }
        // Defaults to 0 when the key is absent, so the screen then reports a story.
        reportType = getIntent().getExtras().getInt("reportType", 0);
        String prompt, content;
        // The header is a prompt plus a suffix naming the author of the reported item: the story,
        // the comment or the reply, so the matching extra must be present.
        if (reportType == 0) {
            prompt = "举报" + story.memberNickname;
            content = "的作品";
        } else if (reportType == 1) {
            prompt = "举报" + commentListBean.nickname;
            content = "的评论";
        } else {
            prompt = "举报" + replyBean.memberName;
            content = "的评论";
        }
        SpannableString spanText = new SpannableString(prompt);
        // Only the first two characters, the fixed prefix, turn black. The author's name keeps the
        // TextView's own colour.
        spanText.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bindingView.reportAuthor.setText(spanText);
        SpannableString storyTitleText = new SpannableString(content);
        // Only the first character of the suffix is coloured.
        storyTitleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bindingView.reportAuthor.append(storyTitleText);
        initAdapter();
        // Starts unclickable because no label is checked and no text has been typed yet.
        bindingView.reportBtn.setClickable(false);
    }

    private void initAdapter() {
        reportAdapter = new BaseRecyclerViewAdapter<SearchTypeListResponse, StoryReportListItemBinding>(R.layout.story_report_list_item) {
            @Override
            public void onNewBindViewHolder(SearchTypeListResponse object, int position, StoryReportListItemBinding binding) {
                binding.storyCb.setText(object.searchText);
                // Each toggle adds or removes this item's label in the shared set. The button is
                // then enabled while at least one label is checked or text is typed.
                binding.storyCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        if (!reportTypes.contains(object.searchText)) {
                            reportTypes.add(object.searchText);
                        }
                    } else {
                        if (reportTypes.contains(object.searchText)) {
                            reportTypes.remove(object.searchText);
                        }
                    }
                    // Because && binds tighter than ||, this reads as (a label is checked) or (the
                    // trimmed text is non-empty).
                    if(reportTypes != null && reportTypes.size() >0 || !TextUtils.isEmpty(bindingView.reportEt.getText().toString().trim())){
                        bindingView.reportBtn.setTextColor(getResources().getColor(R.color.white));
                        bindingView.reportBtn.setClickable(true);
                    }else {
                        bindingView.reportBtn.setTextColor(getResources()
                                .getColor(R.color.login_btn_text_hint));
                        bindingView.reportBtn.setClickable(false);
                    }
                });
            }
        };
        bindingView.reportRv.setLayoutManager(new GridLayoutManager(this, 2));
        bindingView.reportRv.setAdapter(reportAdapter);
        int lenght;
        // Each entry is wrapped in a SearchTypeListResponse whose second argument is always 0;
        // only searchText is read when binding.
        if (reportType == 0) {
            lenght = stroyReportTypeArray.length;
        } else {
            // For example, 8 - 2 = 6 labels are shown for a comment or a reply.
            lenght = stroyReportTypeArray.length - 2;
        }
        for (int i = 0; i < lenght; i++) {
            reportAdapter.add(new SearchTypeListResponse(stroyReportTypeArray[i], 0));
        }
        // Text or a checked label makes the button clickable.
        bindingView.reportEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String content = bindingView.reportEt.getText().toString().trim();
                if (!TextUtils.isEmpty(content) || reportTypes.size() > 0) {
                    bindingView.reportBtn.setTextColor(getResources().getColor(R.color.white));
                    bindingView.reportBtn.setClickable(true);
                } else{
                    bindingView.reportBtn.setTextColor(getResources()
                            .getColor(R.color.login_btn_text_hint));
                    bindingView.reportBtn.setClickable(false);
                }
            }
        });
    }

    public void report(View view) {
        // Each checked label is followed by a comma and the typed text comes last. For example,
        // labels A and B with text "x" give "A,B,x", or "A,B," when there is no text. HashSet does
        // not define an order, so the labels may appear in any order.
        String content = "";
        if (reportTypes != null && reportTypes.size() > 0) {
            for (String reprtType : reportTypes) {
                content += reprtType + ",";
            }
        }
        content += bindingView.reportEt.getText().toString().trim();
        // Content is empty only when no label is checked and the trimmed text is empty, which
        // repeats the button's own enable rule.
        if (TextUtils.isEmpty(content)) {
            showShortToast("请输入举报内容或是选择要举报的条目");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("username", AppConstant.USER_ID);
            // productionId and name always come from story, so the story extra is needed even when
            // a comment or a reply is reported.
            map.put("productionId", story.id);
            map.put("memberId", reportType == 0 ? story.memberId : (reportType == 1 ? commentListBean.memberId : replyBean.memberId));
            map.put("name", story.name);
            // Fields that do not apply to the current kind are sent as empty strings, not left
            // out.
            map.put("replyId", reportType == 2 ? replyBean.id : "");
            map.put("commentId", reportType == 1 ? commentListBean.id : "");
            map.put("reportType", reportType == 0 ? "production" : (reportType == 1 ? "comment" : "reply"));
            map.put("content", content);
            // type is "1" for a story and "0" for a comment or a reply.
            map.put("type", reportType == 0 ? "1" : "0");
            String fetchMap = AESOperator.composeJson(map);
            LoadingDialog.showDialogForLoading(StoryReportActivity.this);
            // The request runs on the io scheduler and its result comes back on the main thread.
            // The subscription is passed to addDisposable.
            addDisposable(ServiceApi.gitSingleton().report(fetchMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleReportResponse, this::handleError));
        }
    }

    /**
     * Closes the loading dialog first, then acts only when dealResponseWithOutToast returns true.
     */
    private void handleReportResponse(BaseResponse baseResponse) {
        LoadingDialog.cancelDialogForLoading();
        if (dealResponseWithOutToast(baseResponse, "举报失败", false)) {
            // The success dialog is inflated once and reused on any later success.
            if (tipSuccessDialog == null) {
                StoryReportSuccessDialogBinding tipDialogBinding = DataBindingUtil.
                        inflate(LayoutInflater.from(this), R.layout.story_report_success_dialog, null, false);
                tipSuccessDialog = LoadingDialog.initDialog(this, tipDialogBinding.getRoot(),
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                tipDialogBinding.closeIv.setOnClickListener(v -> {
                    tipSuccessDialog.dismiss();
                    finish();
                });
            }
            tipSuccessDialog.show();
            // Closes the activity after a one-second pause whether or not the user taps the close
            // icon.
            Observable.create((ObservableOnSubscribe<Integer>) e -> {
                Thread.sleep(1000);
                e.onNext(1);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> {
                        finish();
                    });
        }
    }
}
