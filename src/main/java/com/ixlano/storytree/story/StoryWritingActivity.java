/*
 * Editor for writing a new chapter under an existing story or for continuing a draft. onCreate
 * reads story, fromDraft and an optional storywriting prefill, shows the categories and the
 * version, and indents each paragraph with two U+3000 ideographic spaces. A watcher counts the
 * typed characters as the text changes. Publishing through rightClick and the back-press sheet
 * both lead to saveDraft. saveDraft builds one request map and calls writing to publish, editdraft
 * for an existing draft, or saveDraft for a new draft. The content, orginalContent and draftId
 * fields carry state between these steps.
 */
package com.ixlano.storytree.story;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.sylevo.mobile.commonlibrary.util.CommonUtils;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.bean.WritingResponse;
import com.ixlano.storytree.databinding.ActivityStoryWritingBinding;
import com.ixlano.storytree.databinding.StoryWritingBottomSheetDialogBinding;
import com.ixlano.storytree.listener.TextWatchListener;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.util.Constants;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class StoryWritingActivity extends BaseActivity<ActivityStoryWritingBinding> {

    private StoryListResponse.Story story;
    /**
     * The trimmed editor text. The watcher and onBackPressed update it, and rightClick and
     * saveDraft read it. It stays null until the first edit, so an immediate publish reports empty
     * content.
     */
    private String content;
    private Dialog dialog;
    private StoryListResponse.Story storywriting;
    private boolean fromDraft;
    /**
     * draftId is set only by the draft-load response. orginalContent is the baseline that
     * onBackPressed compares against to decide whether to prompt.
     */
    private String draftId, orginalContent;
    private String fictionId;
    /**
     * -1 means no activity and is sent as an empty string in every request.
     */
    private int activityId = -1;
    private boolean isFromActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_writing);
        setRightTitle(getString(R.string.publish));
        setTitle(getString(R.string.writing_story));
        showContentView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromActivity = bundle.getBoolean("isFromActivity", false);
            story = (StoryListResponse.Story) bundle.getSerializable("story");
            fromDraft = bundle.getBoolean("fromDraft");
        }
        // story must be present here, because it is dereferenced without a null check.
        activityId = story.activityId;
        // The draft loads asynchronously, and its response later replaces the editor text and
        // orginalContent that are set below.
        if (fromDraft) {
            getDraftStroy();
        }
        // For example, productionType [1,3] produces "name1,name3," from Constants.typeMap, and
        // substring then drops the trailing comma.
        if (story.productionType != null && story.productionType.size() > 0) {
            StringBuilder classfyBuilder = new StringBuilder();
            for (Integer productionType : story.productionType) {
                classfyBuilder.append(Constants.typeMap.get(productionType)).append(",");
            }
            String classfy = classfyBuilder.toString();
            bindingView.classfyTv.setText(classfy.substring(0, classfy.length() - 1));
        }
        storywriting = (StoryListResponse.Story) getIntent().getExtras().getSerializable("storywriting");
        String contentText;
        if (storywriting != null) {
            contentText = storywriting.content.replace("\n", "\n\u3000\u3000");
            contentText = "\u3000\u3000"+contentText;
            // Counts characters that are neither U+3000 (12288) nor newline, walking down to index
            // 1. Index 0 is always an indent here, so skipping it loses nothing. For example,
            // "ab\ncd" counts 4.
            int count = 0, length = contentText.length() - 1;
            while (length > 0) {
                if (contentText.charAt(length) != 12288 && contentText.charAt(length) != '\n') {
                    count++;
                }
                length--;
            }
            bindingView.hasWritingFlag.setText("已键入" + count + "字");
        } else {
            contentText = "\u3000\u3000";
        }
        orginalContent = contentText;
        bindingView.mainContentEt.setText(contentText);
        // Places the cursor at the end, after the indent.
        bindingView.mainContentEt.setSelection(contentText.length());
        bindingView.setStory(story == null ? storywriting : story);
        // A new chapter shows the story's own version.chapter, while a draft shows its parent's.
        if (!fromDraft) {
            bindingView.version.setText(story.version + "." + story.chapter);
        } else {
            bindingView.version.setText(story.parentVersion + "." + story.parentChapter);
        }
        bindingView.mainContentEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                content = bindingView.mainContentEt.getText().toString().trim();
                // trim() strips only characters up to U+0020, so the leading U+3000 indent
                // survives and is skipped like every other indent.
                int count = 0, length = content.length() - 1;
                while (length >= 0) {
                    if (content.charAt(length) != 12288 && content.charAt(length) != '\n') {
                        count++;
                    }
                    length--;
                }
                bindingView.hasWritingFlag.setText("已键入" + count + "字");
            }
        });
        // On key down, Enter inserts a newline and two indents at the cursor, resets the text, and
        // moves the cursor past those 3 characters. Returning true consumes the key so the default
        // newline is not added. Other keys, and Enter on key up, return false.
        bindingView.mainContentEt.setOnKeyListener((v, keyCode, event) -> {
            if (KeyEvent.KEYCODE_ENTER == keyCode) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int index = bindingView.mainContentEt.getSelectionStart();
                    bindingView.mainContentEt.getText().insert(index, "\n\u3000\u3000");
                    String currentText = bindingView.mainContentEt.getText().toString();
                    bindingView.mainContentEt.setText(currentText);
                    bindingView.mainContentEt.setSelection(index+3);
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Sends the user id and the story id to toeditdraft. The loading dialog it opens is closed in
     * handEditDraftResponse.
     */
    private void getDraftStroy() {
        Map<String, Object> map = new HashMap<>();
        map.put("username", AppConstant.USER_ID);
        map.put("id", story.id);
        String input = AESOperator.composeJson(map);
        LoadingDialog.showDialogForLoading(StoryWritingActivity.this);
        addDisposable(ServiceApi.gitSingleton().toeditdraft(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handEditDraftResponse, this::handleError));
    }

    /**
     * The draft's content is shown without re-indenting and becomes the new baseline. Its id
     * becomes the draftId that a later publish sends.
     */
    private void handEditDraftResponse(StoryListResponse.Story story) {
        LoadingDialog.cancelDialogForLoading();
        if (story != null) {
            bindingView.mainContentEt.setText(story.content);
            orginalContent = story.content;
            draftId = story.id;
            if (!TextUtils.isEmpty(story.typeId)) {
                StringBuilder classfyBuilder = new StringBuilder();
                // typeId is a comma-separated list of integers, for example "2,5".
                // Integer.parseInt throws on any part that is not numeric.
                String[] typeArray = story.typeId.split(",");
                for (String type : typeArray) {
                    classfyBuilder.append(Constants.typeMap.get(Integer.parseInt(type))).append(",");
                }
                String classfy = classfyBuilder.toString();
                bindingView.classfyTv.setText(classfy.substring(0, classfy.length() - 1));
            }
        }
    }

    @Override
    protected void rightClick() {
        if (!TextUtils.isEmpty(content)) {
            //发布按钮
            if (content.replace("\u3000", "").replace("\n", "").length() > 240) {
                showShortToast("作品内容字数超过限制，请修改");
            } else {
                CommonUtils.hideSoftInput(StoryWritingActivity.this, bindingView.mainContentEt);
                LoadingDialog.showDialogForLoadingWithImage(StoryWritingActivity.this,
                        getString(R.string.story_upload_prompt), true, R.mipmap.ic_launcher);
                // false selects the publish branch of saveDraft.
                saveDraft(false);
            }
        } else {
            showShortToast(getString(R.string.product_content_not_null));

        }
    }

    @Override
    public void onBackPressed() {
        content = bindingView.mainContentEt.getText().toString().trim();
        // Leaves without a prompt when a draft is unchanged from its loaded text, or when new
        // writing is empty or holds only the initial indent. Any other case opens the save sheet.
        if ((fromDraft && orginalContent.equals(content))||(!fromDraft&&(TextUtils.isEmpty(content)||content.equals("\u3000\u3000")))) {
            setResult(RESULT_OK);
            finish();
        } else {
            //弹出是否存草稿
            showSaveBottomSheetBar();
        }
    }

    /**
     * The sheet is built once. Save stores a draft, don't-save leaves with RESULT_OK, and cancel
     * closes only the sheet.
     */
    private void showSaveBottomSheetBar() {
        if (dialog == null) {
            StoryWritingBottomSheetDialogBinding tipDialogBinding = DataBindingUtil.
                    inflate(LayoutInflater.from(this), R.layout.story_writing_bottom_sheet_dialog, null, false);
            dialog = LoadingDialog.initBottomDialog(this, tipDialogBinding.getRoot());
            tipDialogBinding.saveDraft.setOnClickListener(v -> {
                dialog.dismiss();
                saveDraft(true);
            });
            tipDialogBinding.notSaveDraft.setOnClickListener(v -> {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            });
            tipDialogBinding.cancelTv.setOnClickListener(v -> dialog.cancel());
        }
        dialog.show();
    }

    /**
     * saveDraft is true for draft storage and false for publishing. The loading dialog opens
     * before the branch, and the response handlers close it.
     */
    private void saveDraft(boolean saveDraft) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", AppConstant.USER_ID);
        map.put("functionId", story.functionId);
        map.put("name", story.name);
        map.put("memberNickname", AppConstant.USER_NICKNAME);
        map.put("content", content);
        LoadingDialog.showDialogForLoading(StoryWritingActivity.this);
        if (saveDraft) {
            if (fromDraft) {
                map.put("parentId", story.parentId);
                map.put("parentVersion", story.parentVersion);
                map.put("parentChapter", story.parentChapter);
                map.put("id", story.id);
                // A memberId of 0 falls back to AppConstant.USE_MEMBER_ID.
                map.put("memberId", story.memberId == 0 ? AppConstant.USE_MEMBER_ID : story.memberId);
                map.put("typeId", story.typeId);
                map.put("activityId", activityId == -1 ? "" : activityId);
                String draftInput = AESOperator.composeJson(map);
                addDisposable(ServiceApi.gitSingleton().editdraft(draftInput)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handSaveDraftResponse, this::handleError));
            } else {
                // A new draft records the current story as its parent, using that story's own
                // version, chapter and id.
                map.put("parentVersion", story.version);
                map.put("parentChapter", story.chapter);
                map.put("parentId", story.id);
                // typeId is joined from productionType, for example [1,3] gives "1,3". The key is
                // omitted when the list is null or empty.
                if (story.productionType != null && story.productionType.size() > 0) {
                    StringBuilder typeBuilder = new StringBuilder();
                    for (Integer type : story.productionType) {
                        typeBuilder.append(String.valueOf(type)).append(",");
                    }
                    String typeId = typeBuilder.toString();
                    map.put("typeId", typeId.substring(0, typeId.length() - 1));
                }
                map.put("activityId", activityId == -1 ? "" : activityId);
                String input = AESOperator.composeJson(map);
                addDisposable(ServiceApi.gitSingleton().saveDraft(input)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handSaveDraftResponse, this::handleError));
            }
        } else {
            // Publishing from a draft sends the loaded draftId. New writing sends an empty draftId
            // and uses the story itself as parent.
            if (fromDraft) {
                map.put("parentId", story.parentId);
                map.put("draftId", draftId);
            } else {
                map.put("parentId", story.id);
                map.put("draftId", "");
            }
            map.put("activityId", activityId == -1 ? "" : activityId);
            String input = AESOperator.composeJson(map);
            addDisposable(ServiceApi.gitSingleton().writing(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handWritingResponse, this::handleError));
        }
    }

    /**
     * On success, shows the story name with the new version.chapter, for example version 2 and
     * chapter 3 give "2.3". After one second it opens StoryDetailActivity for that chapter and
     * finishes.
     */
    private void handWritingResponse(WritingResponse response) {
        LoadingDialog.cancelDialogForLoading();
        if (dealResponse(response, "发送失败", false)) {
            String version = response.getVersion() + "." + response.getChapter();
            bindingView.publishFinish.setText("恭喜您，" + story.name + version + "发表成功");
            bindingView.publishFinish.setVisibility(View.VISIBLE);
            addDisposable(Observable.create((ObservableOnSubscribe<Integer>) e -> {
                Thread.sleep(1000);
                e.onNext(1);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> {
                        Bundle bundle = new Bundle();
                        bundle.putInt("chapter", response.getChapter());
                        bundle.putInt("functionId", story.functionId);
                        bundle.putInt("version", response.getVersion());
                        bundle.putBoolean("isFromActivity",isFromActivity);
                        startActivity(StoryDetailActivity.class, bundle);
                        finish();
                    }));

        }
    }


    /**
     * On success returns RESULT_OK and finishes. Otherwise the editor stays open with its text
     * intact.
     */
    private void handSaveDraftResponse(BaseResponse response) {
        LoadingDialog.cancelDialogForLoading();
        if (dealResponse(response, "保存失败", true)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
