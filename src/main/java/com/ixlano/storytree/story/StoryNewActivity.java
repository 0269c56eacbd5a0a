/*
 * Lets the user write a new story opening (a title, a body and one or more categories) and either
 * publish it or save it as a draft. onCreate reads the launch extras and may prefill from a passed
 * story. When that story is a draft, it also fetches the server copy, then builds the category
 * grid and loads categories from a static cache or the server. The body keeps a two-character
 * ideographic-space indent at the start of each paragraph, kept up by the focus and Enter-key
 * listeners, and every character count skips these indents and newlines. Publishing goes from
 * rightClick into saveDraft(false), while leaving with changes offers a bottom sheet that saves
 * through saveDraft(true); saveDraft reads the shared fields title, content and typeIds, so
 * callers refresh title and content first.
 */
package com.ixlano.storytree.story;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.SearchTypeListResponse;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.bean.TypeListResponse;
import com.ixlano.storytree.bean.WritingResponse;
import com.ixlano.storytree.databinding.ActivityStoryNewBinding;
import com.ixlano.storytree.databinding.AwardWritingSuccessDialogBinding;
import com.ixlano.storytree.databinding.StoryWritingBottomSheetDialogBinding;
import com.ixlano.storytree.databinding.StoryWritingClassfyListItemBinding;
import com.ixlano.storytree.listener.TextWatchListener;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.util.Constants;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Server calls run on the io scheduler and their handlers run on the main thread, so every handler
 * may touch views and fields directly.
 */
public class StoryNewActivity extends BaseActivity<ActivityStoryNewBinding> {

    /**
     * Category grid adapter; the check listeners it sets on each row add and remove ids in
     * typeIds.
     */
    private BaseRecyclerViewAdapter<SearchTypeListResponse,StoryWritingClassfyListItemBinding> reportAdapter;
    /**
     * -1 means the screen was not opened for an activity: the value is then sent as an empty
     * string, and after publishing the plain finish path is taken instead of the award dialog.
     */
    private int activityId = -1;
    /**
     * Latest trimmed title and body; saveDraft reads these fields rather than the views, so each
     * caller refreshes them first.
     */
    private String title;
    private String content;
    /**
     * Save-or-discard bottom sheet, built on first use and reused afterwards.
     */
    private Dialog dialog;
    /**
     * Baseline that onBackPressed compares against to detect unsaved changes; the title stays null
     * for a new story, so any typed title counts as a change.
     */
    private String orginalTitle;
    private String orginalContent;

    /**
     * Categories currently checked; orginalType holds those loaded from a draft, and the two sets
     * are compared with equals, so order does not matter.
     */
    private HashSet<Integer> typeIds;
    private HashSet<Integer> orginalType;

    /**
     * Only changes the screen title.
     */
    private boolean isFromAwardWriting;

    /**
     * Comma-separated category ids from a draft, used only when binding rows to precheck them;
     * "3,7" checks the rows whose id is 3 or 7.
     */
    private String hasSelectedTypeids;
    private StoryListResponse.Story story;
    /**
     * True when the passed story is a draft, whose server copy is loaded and whose ids are sent
     * when it is saved or published.
     */
    private boolean fromDraft;
    private int count = 0;
    /**
     * Set from the draft response and sent only when publishing an opened draft.
     */
    private String draftId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_new);
        Bundle bundle = getIntent().getExtras();
        String contentStr = "";
        if (bundle != null) {
            activityId = bundle.getInt("activityId",-1);
            isFromAwardWriting = bundle.getBoolean("isFromAwardWriting");
            if (bundle.getSerializable("story") != null) {
                story = (StoryListResponse.Story) bundle.getSerializable("story");
                if (story != null) {
                    orginalTitle = story.name;
                    bindingView.titleEt.setText(story.name);
                    if (!TextUtils.isEmpty(story.content)) {
                        contentStr = story.content.replace("\n", "\n　　");
                        contentStr = "　　" + contentStr;
                    }
                    fromDraft = bundle.getBoolean("fromDraft");
                    if(fromDraft){
                        // The draft reply is delivered on the main thread and so can only run
                        // after onCreate returns; typeIds, orginalType and reportAdapter, created
                        // below, therefore exist by the time handEditDraftResponse uses them.
                        getDraftStroy();
                    }
                }
            }
        }
        // Baseline for onBackPressed; it stays empty when no story was passed.
        orginalContent = contentStr;
        bindingView.mainContentEt.setText(contentStr);
        bindingView.mainContentEt.setSelection(contentStr.length());
        int count = 0;
        for(int i = contentStr.length() -1; i>0;i--){
            if(contentStr.charAt(i)!='　'&&contentStr.charAt(i)!='\n'){
                count++;
            }
        }
        if(count==0){
            bindingView.hasWritingFlag.setText("0字");
        }else{
            bindingView.hasWritingFlag.setText("已键入"+count+"字");
        }

        setRightTitle(getString(R.string.publish));
        if (isFromAwardWriting) {
            setTitle("有奖开篇创作");
        } else {
            setTitle(getString(R.string.new_writing));
        }
        typeIds = new HashSet<>();
        orginalType = new HashSet<>();
        showContentView();
        initAdapter();
        loadFlag();
    }

    /**
     * Requests the stored draft by user id and story id; handEditDraftResponse closes the loading
     * dialog.
     */
    private void getDraftStroy() {
        Map<String, Object> map = new HashMap<>();
        map.put("username", AppConstant.USER_ID);
        map.put("id", story.id);
        String json = AESOperator.composeJson(map);
        LoadingDialog.showDialogForLoading(this);
        Disposable disposable = ServiceApi.gitSingleton().toeditdraft(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handEditDraftResponse, this::handleError);
        addDisposable(disposable);
    }

    /**
     * Replaces the prefilled text with the server copy and makes it the new baseline, including
     * title, draftId and category ids.
     */
    private void handEditDraftResponse(StoryListResponse.Story story) {
        LoadingDialog.cancelDialogForLoading();
        if (story != null) {
            String contentStr;
            if (story != null) {
                contentStr = story.content.replace("\n　　", "\n").replace("\n", "\n　　");
                // A draft saved from this editor already holds its indents: the ones after newlines
                // are taken off before all are added, and the leading one is added only if the
                // server text does not already start with it, so none is ever doubled.
                if (!contentStr.startsWith("　　")) {
                    contentStr = "　　" + contentStr;
                }
            } else {
                contentStr = "　　";
            }
            orginalContent = contentStr;
            bindingView.mainContentEt.setText(contentStr);
            bindingView.mainContentEt.setSelection(contentStr.length());
            int count = 0;
            for(int i = contentStr.length()-1;i > 0;i--){
                if(contentStr.charAt(i)!='　'&&contentStr.charAt(i)!='\n'){
                    count++;
                }
            }
            if(count==0){
                bindingView.hasWritingFlag.setText("0字");
            }else{
                bindingView.hasWritingFlag.setText("已键入"+count+"字");
            }
            bindingView.titleEt.setText(story.name);
            orginalTitle  = story.name;
            draftId = story.id;
            // Each entry is read with Integer.parseInt, so the server list is expected to hold
            // plain integers; "3,7" fills both sets with {3, 7}, and notifyDataSetChanged makes
            // bound rows re-read hasSelectedTypeids.
            if(!TextUtils.isEmpty(story.typeId)){
                hasSelectedTypeids = story.typeId;
                reportAdapter.notifyDataSetChanged();
                String[] typeIdsStr = story.typeId.split(",");
                for(String id :typeIdsStr){
                   typeIds.add(Integer.parseInt(id));
                   orginalType.add(Integer.parseInt(id));
                }
            }

        }
    }

    /**
     * Builds the four-column category grid and attaches the body editor's counter, indent and
     * Enter-key listeners.
     */
    private void initAdapter() {
        reportAdapter = new BaseRecyclerViewAdapter<SearchTypeListResponse, StoryWritingClassfyListItemBinding>
                (R.layout.story_writing_classfy_list_item) {
            @Override
            public void onNewBindViewHolder(SearchTypeListResponse object, int position,
                                            StoryWritingClassfyListItemBinding binding) {
                binding.storyCb.setText(object.searchText);
                // Rows are recycled, so the previous listener is removed before setChecked;
                // otherwise the programmatic check would fire it and change the previous row's id
                // in typeIds.
                binding.storyCb.setOnCheckedChangeListener(null);
                // Initial state comes from hasSelectedTypeids, matched as strings against the row
                // id.
                if(!TextUtils.isEmpty(hasSelectedTypeids) && Arrays.asList(hasSelectedTypeids.split(",")).contains(String.valueOf(object.id))){
                    binding.storyCb.setChecked(true);
                }else{
                    binding.storyCb.setChecked(false);
                }
                binding.storyCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Keeps typeIds in step with the box, since typeIds is what saveDraft sends.
                    if (isChecked) {
                        if(!typeIds.contains(object.id)) {
                            typeIds.add(object.id);
                        }
                    }else{
                        if(typeIds.contains(object.id)) {
                            typeIds.remove(object.id);
                        }
                    }
                });
            }
        };
        bindingView.classfyRv.setLayoutManager(new GridLayoutManager(this,4));
        bindingView.classfyRv.setAdapter(reportAdapter);
        bindingView.mainContentEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // String.trim removes only characters up to U+0020, so the ideographic indent
                // spaces survive it while outer newlines and ASCII spaces are dropped; the count
                // then covers every index.
                content = bindingView.mainContentEt.getText().toString().trim();
                int count = 0;
                for(int i = content.length()-1; i>=0;i--){
                    if(content.charAt(i)!='　'&&content.charAt(i)!='\n'){
                        count++;
                    }
                }
                if(count==0){
                    bindingView.hasWritingFlag.setText("0字");
                }else{
                    bindingView.hasWritingFlag.setText("已键入"+count+"字");
                }
            }
        });
        // An empty body gets the indent as soon as it gains focus, with the cursor after it, so
        // the first paragraph starts indented.
        bindingView.mainContentEt.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus && (bindingView.mainContentEt.getText()==null ||
                    TextUtils.isEmpty(bindingView.mainContentEt.getText().toString()))){
                String content = "　　";
                bindingView.mainContentEt.setText(content);
                bindingView.mainContentEt.setSelection(content.length());
            }
        });
        bindingView.mainContentEt.setOnKeyListener((v, keyCode, event) -> {
            // Returning true consumes Enter so no plain newline is added; instead a newline plus
            // indent is inserted at the cursor, which moves 3 places past them, for example from 5
            // to 8.
            if((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                //处理回车逻辑
                int index = bindingView.mainContentEt.getSelectionStart();  //获取光标所在位置
                bindingView.mainContentEt.getText().insert(index, "\n　　");
                bindingView.mainContentEt.setText(bindingView.mainContentEt.getText().toString());
                bindingView.mainContentEt.setSelection(index + 3);
                return true;
            }
            return false;
        });
    }

    @Override
    protected void rightClick() {
        // Checks before publishing. The 240 limit counts the characters the on-screen counter
        // counts, without indents and newlines.
        title = bindingView.titleEt.getText().toString().trim();
        content = bindingView.mainContentEt.getText().toString().trim();
        if(TextUtils.isEmpty(title)){
            showShortToast("标题不得为空");
        }else if(TextUtils.isEmpty(content) || content.equals("　　")){
            showShortToast("内容不得为空");
        }else if(content.replace("　", "").replace("\n", "").length()>240){
            showShortToast("内容不得超过240字");
        }else{
            // Passing false makes saveDraft publish rather than save a draft.
            saveDraft(false);
        }
    }

    /**
     * Leaves at once when nothing was entered or nothing differs from the baseline, and offers the
     * save sheet otherwise. For a new story with only a category checked, typeIds is not empty,
     * and "" does not equal the null orginalTitle, so the sheet is shown.
     */
    @Override
    public void onBackPressed() {
        title = bindingView.titleEt.getText().toString().trim();
        content = bindingView.mainContentEt.getText().toString().trim();
        if(TextUtils.isEmpty(title) &&(TextUtils.isEmpty(content) ||
                content.equals("　　")) && (typeIds==null || typeIds.size() < 1)){
            finish();
        }else if(title.equals(orginalTitle) && content.equals(orginalContent)){
            // Sets are compared by content; for a story not loaded as a draft orginalType stays
            // empty, so checking any category counts as a change.
            if((typeIds==null && orginalType==null) || (typeIds!=null && (orginalType != null && typeIds .equals(orginalType)))){
                finish();
            }else{
                showSaveBottomSheetBar();
            }
        }else{
            showSaveBottomSheetBar();
        }
    }

    private void showSaveBottomSheetBar() {
        if (dialog == null) {
            StoryWritingBottomSheetDialogBinding tipDialogBinding = DataBindingUtil.inflate(getLayoutInflater(),
                    R.layout.story_writing_bottom_sheet_dialog, null, false);
            dialog = LoadingDialog.initBottomDialog(this, tipDialogBinding.getRoot());
            // Title and content are refreshed because saveDraft reads the fields; the screen
            // closes in handSaveDraftResponse once the server reports success.
            tipDialogBinding.saveDraft.setOnClickListener(v -> {
                title = bindingView.titleEt.getText().toString().trim();
                content = bindingView.mainContentEt.getText().toString().trim();
                saveDraft(true);
                LoadingDialog.showDialogForLoading(this);
                dialog.dismiss();
            });
            tipDialogBinding.notSaveDraft.setOnClickListener(v -> {
                dialog.dismiss();
                finish();
            });
            // Only hides the sheet; the user keeps editing.
            tipDialogBinding.cancelTv.setOnClickListener(v -> {
                dialog.cancel();
            });
        }
        dialog.show();
    }

    /**
     * The flag selects the request. True saves a draft without checks, through editdraft for a
     * draft opened from the server and through saveDraft otherwise. False validates and publishes
     * through original. Exceptions while building or sending are printed and swallowed, leaving
     * the screen open.
     */
    private void saveDraft(boolean showLoading) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("username", AppConstant.USER_ID);
            map.put("parentId", "0");
            map.put("functionId", "0");
            String typeIdsStr = "";
            if (typeIds != null && typeIds.size() > 0) {
                // Joins ids with commas and cuts the last one: {3, 7} gives "3,7," then "3,7", in
                // HashSet iteration order. No typeId key is sent when nothing is checked.
                for(Integer i : typeIds){
                    typeIdsStr += i +",";
                }
                map.put("typeId", typeIdsStr.substring(0,typeIdsStr.length()-1));
            }
            map.put("name", title);
            map.put("activityId", activityId==-1 ? "" : activityId);
            map.put("memberNickname", AppConstant.USER_NICKNAME);
            map.put("content", content);
            // Only publishing an opened draft sends its draftId; a fresh publish and both save
            // paths send an empty string.
            if (fromDraft && !showLoading) {
                map.put("draftId",draftId);
            }else {
                map.put("draftId","");
            }
            // Composed before the keys added below, so the saveDraft and original requests carry
            // no id, memberId, parentVersion or parentChapter.
            String json = AESOperator.composeJson(map);
            if (showLoading) {
                if(fromDraft){
                    map.put("id",story.id);
                    // A memberId of 0 on the story falls back to the logged-in member id constant.
                    map.put("memberId",story.memberId==0?AppConstant.USE_MEMBER_ID:story.memberId);
                    map.put("parentVersion", 0);
                    map.put("parentChapter", 0);
                    String json1 = AESOperator.composeJson(map);
                    LoadingDialog.showDialogForLoadingWithImage(this, getString(R.string.story_upload_prompt), true, R.mipmap.ic_launcher);
                    Disposable disposable = ServiceApi.gitSingleton().editdraft(json1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::handSaveDraftResponse, this::handleError);
                    addDisposable(disposable);
                }else {
                    LoadingDialog.showDialogForLoadingWithImage(this, getString(R.string.story_upload_prompt), true, R.mipmap.ic_launcher);
                    Disposable disposable = ServiceApi.gitSingleton().saveDraft(json)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::handSaveDraftResponse, this::handleError);
                    addDisposable(disposable);
                }
            } else {
                // A category is required only for publishing; rightClick already checked title,
                // content and length, so these repeat it with other messages.
                if(TextUtils.isEmpty(typeIdsStr)){
                    showShortToast("请选择作品分类");
                }else if(TextUtils.isEmpty(title)){
                    showShortToast("请填写作品标题");
                }else if(TextUtils.isEmpty(content)){
                    showShortToast("请输入作品内容");
                }else if (content.replace("　", "").replace("\n", "").length()>240){
                    showShortToast("作品内容字数超过限制，请修改");
                }else{
                    LoadingDialog.showDialogForLoadingWithImage(this, getString(R.string.story_upload_prompt), true, R.mipmap.ic_launcher);
                    Disposable disposable = ServiceApi.gitSingleton().original(json)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::handWritingResponse, this::handleError);
                    addDisposable(disposable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a successful publish, opens the new story's detail page by its functionId. When
     * started for an activity this happens through a dialog; otherwise it follows after
     * publishFinish has been shown for one second.
     */
    private void handWritingResponse(WritingResponse response) {
        LoadingDialog.cancelDialogForLoading();
        if (dealResponseNoToast(response, "发送失败", false)) {
            if (activityId != -1) {
                AwardWritingSuccessDialogBinding tipDialogBinding = DataBindingUtil.inflate(getLayoutInflater(),
                        R.layout.award_writing_success_dialog, null, false);
                Dialog awardWritingDialog = LoadingDialog.initCenterDialog(this, tipDialogBinding.getRoot());

                // Both buttons open the detail as coming from an activity; only this one asks it
                // to share.
                tipDialogBinding.recommendOtherWritingTv.setOnClickListener(v -> {
                    awardWritingDialog.dismiss();
                    stepDetailActivity(response.functionId, true,true);
                });

                tipDialogBinding.closeIv.setOnClickListener(v -> {
                    awardWritingDialog.dismiss();
                    stepDetailActivity(response.functionId, false,true);
                });
                awardWritingDialog.show();
            } else {
                bindingView.publishFinish.setVisibility(View.VISIBLE);
                //这里做一个1s的延迟，然后再跳转
                addDisposable(Observable.create((ObservableEmitter<Integer> emitter) -> {
                    // The sleep runs on the io scheduler so the main thread stays responsive, and
                    // the value is delivered on the main thread, where the next activity is
                    // started.
                    Thread.sleep(1000);
                    emitter.onNext(1);
                }).subscribeOn(Schedulers.io()) //指定上面代码在子线程执行
                        .observeOn(AndroidSchedulers.mainThread()) //指定下面代码回到主线程执行
                        .subscribe(integer -> stepDetailActivity(response.functionId, false,false)));
            }
        }
    }

    /**
     * The screen closes only when dealResponse reports success; otherwise it stays open with the
     * text intact.
     */
    private void handSaveDraftResponse(BaseResponse response) {
        LoadingDialog.cancelDialogForLoading();
        if (dealResponse(response, "保存失败", true)) {
            finish();
        }
    }

    /**
     * Constants.typeList is a static cache shared across screens: when filled it is used without a
     * request, and otherwise it is fetched and stored by handTypeListResponse.
     */
    private void loadFlag() {
        if (Constants.typeList != null && Constants.typeList.size() > 0) {
            loadTypeResponse();
        } else {
            LoadingDialog.showDialogForLoading(this);
            Disposable disposable = ServiceApi.gitSingleton().typeList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handTypeListResponse, this::handleError);
            addDisposable(disposable);
        }
    }

    /**
     * Turns each cached category into a grid row holding its name and id.
     */
    private void loadTypeResponse() {
        for (TypeListResponse.ListBean listBean : Constants.typeList) {
            reportAdapter.add(new SearchTypeListResponse(listBean.getName(),listBean.getId()));
        }
    }

    /**
     * An empty or missing list is not cached, so the grid stays empty and the next visit asks
     * again.
     */
    private void handTypeListResponse(TypeListResponse typeListResponse) {
        LoadingDialog.cancelDialogForLoading();
        if (typeListResponse != null && typeListResponse.getList() != null && typeListResponse.getList().size() > 0) {
            Constants.typeList = typeListResponse.getList();
            loadTypeResponse();
        }
    }

    /**
     * Opens the story detail at chapter 1, version 1, and finishes this editor so Back from the
     * detail does not return to it.
     */
    private void stepDetailActivity(int functionId, boolean toShare, boolean isFromActivity) {
        Bundle bundle = new Bundle();
        bundle.putInt("chapter", 1);
        bundle.putInt("functionId", functionId);
        bundle.putInt("version", 1);
        bundle.putBoolean("toShare", toShare);
        bundle.putBoolean("isFromActivity", isFromActivity);
        startActivity(StoryDetailActivity.class, bundle);
        finish();
    }

}
