/*
 * A search screen that sends a keyword to the service as a story search or an author search and
 * shows the results in a paged XRecyclerView. It also fills three keyword lists from the service:
 * hot keywords, the user's search history and related keywords. onCreate builds the adapters and
 * listeners, then requests hot keywords and history. searchBtn reads the field, resets paging and
 * fires both the related-keyword request and the first results page. Pull-to-refresh and load-more
 * reuse loadStory through the shared page and step_flag fields, which the response handler and
 * loadFinish read to decide whether to clear the list and which loading indicator to close.
 * searchType is set by the type toggle or the popup and selects both the results endpoint and the
 * numeric "type" parameter.
 */
package com.ixlano.storytree.search;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.AESOperator;
import com.sylevo.mobile.commonlibrary.util.CommonUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.AuthorListResponse;
import com.ixlano.storytree.bean.SearchListResponse;
import com.ixlano.storytree.bean.SearchTypeListResponse;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.databinding.ActivitySearchBinding;
import com.ixlano.storytree.databinding.MainRecommendItemBinding;
import com.ixlano.storytree.databinding.SearchHistoryItemBinding;
import com.ixlano.storytree.databinding.SearchRelateItemBinding;
import com.ixlano.storytree.databinding.SearchTypeListItemBinding;
import com.ixlano.storytree.listener.TextWatchListener;
import com.ixlano.storytree.service.ServiceApi;
import com.ixlano.storytree.story.StoryDetailActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity<ActivitySearchBinding> {

    /**
     * One-based page number sent as "page"; a new search and a refresh set it to 1, load-more adds
     * one, and results are only cleared when a response arrives while it is 1.
     */
    private int page = 1;
    /**
     * Always holds the trimmed field text; the text watcher and searchBtn both rewrite it, and
     * loadStory and relevantSearch send it as "paramName".
     */
    private String searchKeyword;//搜索关键字
    private PopupWindow popupWindow;
    /**
     * Popup offsets set once in initPopWindow: xPos is 30 and yPos is the toolbar height plus the
     * status bar height minus 30, e.g. 168 + 72 - 30 = 210.
     */
    private int xPos, yPos;
    private InputMethodManager imm;

    private BaseRecyclerViewAdapter<SearchListResponse.SearchBean, SearchHistoryItemBinding> historySearchAddapter;
    private BaseRecyclerViewAdapter<SearchTypeListResponse, SearchTypeListItemBinding> searchTypeAdapter;
    private BaseRecyclerViewAdapter<StoryListResponse.Story, MainRecommendItemBinding> authorAdapter;
    private BaseRecyclerViewAdapter<SearchListResponse.SearchBean, SearchRelateItemBinding> relateSearchAddapter;

    private List<SearchTypeListResponse> searchTypeList;
    /**
     * Tells which kind of request loadStory is serving (new search, refresh or load-more), so the
     * handler knows which indicator to stop.
     */
    private int step_flag = AppConstant.first_step;//第一次加载
    /**
     * Display text of the chosen type; only an exact match with "作者" selects the author endpoint
     * and type 2, and every other value means a story search with type 1.
     */
    private String searchType = "故事";
    /**
     * Index into searchTypeList that showSearchType flips between 0 and 1.
     */
    private int position = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        hideToolBar(View.GONE);

        // Kept so searchBtn can hide the keyboard without looking the service up again.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        showContentView();

        // Must run before initSearchResultRV, which attaches historySearchAddapter created here;
        // in the other order a null adapter would be set.
        initAdapter();

        initSearchET();

        initSearchResultRV();

        //加载热门搜索
        loadHotSearchKey();

        //加载历史搜索
        loadHistorySearchKey();
    }

    private void initSearchResultRV() {
        bindingView.historySearchRv.setLayoutManager(new LinearLayoutManager(this));
        bindingView.historySearchRv.setAdapter(historySearchAddapter);
    }

    private void initAdapter() {
        /*搜索历史记录Adapter*/
        historySearchAddapter = new BaseRecyclerViewAdapter<SearchListResponse.SearchBean, SearchHistoryItemBinding>(R.layout.search_history_item) {
            @Override
            public void onNewBindViewHolder(SearchListResponse.SearchBean object, int position, SearchHistoryItemBinding binding) {
                binding.historySearchTv.setText(object.name);
            }
        };
        // A tapped history entry is copied into the field and searchBtn then reads it back from
        // there, so it is trimmed and checked like typed text.
        historySearchAddapter.setOnItemClickListener((view, position) -> {
            bindingView.searchEt.setText(historySearchAddapter.getItem(position).name);
            searchBtn();
        });

        /*选择搜索类型Adapter*/
        searchTypeAdapter = new BaseRecyclerViewAdapter<SearchTypeListResponse, SearchTypeListItemBinding>(R.layout.search_type_list_item) {
            @Override
            public void onNewBindViewHolder(SearchTypeListResponse object, int position, SearchTypeListItemBinding binding) {
                binding.searchTv.setText(object.searchText);
            }
        };
        // List order fixes the indexes: 0 is the story entry and 1 the author entry, which
        // showSearchType and the popup both rely on.
        searchTypeList = new ArrayList<>();
        searchTypeList.add(new SearchTypeListResponse(getString(R.string.story), 0));
        searchTypeList.add(new SearchTypeListResponse(getString(R.string.author), 1));
        searchTypeAdapter.addAll(searchTypeList);

        /*查询作者Adapter*/
        authorAdapter = new BaseRecyclerViewAdapter<StoryListResponse.Story, MainRecommendItemBinding>(R.layout.main_recommend_item) {
            @Override
            public void onNewBindViewHolder(StoryListResponse.Story object, int position, MainRecommendItemBinding binding) {
                binding.setStory(object);
                String time = object.createTime;
                // A trailing ".0" is cut off the timestamp, e.g. "12:30:45.0" becomes "12:30:45";
                // an empty or null value is shown unchanged.
                if (!TextUtils.isEmpty(time) && time.endsWith(".0"))
                    time = time.substring(0, time.length() - 2);
                binding.time.setText(time);
                // Version and chapter are joined with a dot, e.g. 2 and 3 show as "2.3".
                binding.version.setText(object.version + "." + object.chapter);
                // Each newline is followed by two full-width spaces, and the same indent is
                // prefixed to the text, so every paragraph starts indented.
                String content = object.content.replace("\n", "\n　　");
                binding.content.setText("　　" + content);
            }
        };
        bindingView.searchResultRv.setLayoutManager(new LinearLayoutManager(this));
        bindingView.searchResultRv.setAdapter(authorAdapter);
        authorAdapter.setOnItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            // The whole Story object is passed to the detail page as a Serializable under the key
            // "story".
            bundle.putSerializable("story", authorAdapter.getItem(position));
            startActivity(StoryDetailActivity.class, bundle);//开启故事明细页
        });
        bindingView.searchResultRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1, so the handler replaces the list instead of
                // appending.
                page = 1;
                step_flag = AppConstant.refresh_flag;//刷新
                loadStory();
            }

            @Override
            public void onLoadMore() {
                // Page is advanced before the request; the handler then appends, because page is
                // no longer 1.
                page++;
                step_flag = AppConstant.load_mor_flag;//上拉加载更多
                loadStory();
            }
        });

        /*关联搜索Adapter*/
        relateSearchAddapter = new BaseRecyclerViewAdapter<SearchListResponse.SearchBean, SearchRelateItemBinding>(R.layout.search_relate_item) {
            @Override
            public void onNewBindViewHolder(SearchListResponse.SearchBean object, int position, SearchRelateItemBinding binding) {
                binding.relateSearchTv.setText(object.name);
            }
        };
        // Related keywords are laid out four per row.
        bindingView.relateSearchRv.setLayoutManager(new GridLayoutManager(this, 4));
        bindingView.relateSearchRv.setAdapter(relateSearchAddapter);
    }

    private void initSearchET() {
        bindingView.searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions return false and keep
                // their default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    searchBtn();

                    handled = true;
                }
                return handled;
            }
        });
        bindingView.searchEt.addTextChangedListener(new TextWatchListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the button icon: a close icon while the trimmed text is non-empty, the
                // search icon otherwise, so the same button reads as "clear" once something is
                // typed.
                searchKeyword = bindingView.searchEt.getText().toString().trim();
                if (!TextUtils.isEmpty(searchKeyword)) {
                    bindingView.searchBtn.setImageResource(R.mipmap.close_icon);
                } else {
                    bindingView.searchBtn.setImageResource(R.mipmap.nav_icon_search);
                }
            }
        });
        // The button only clears the field and never searches; clearing fires the watcher, which
        // restores the search icon.
        bindingView.searchBtn.setOnClickListener(v -> {
            searchKeyword = "";
            bindingView.searchEt.setText(searchKeyword);
        });
    }

    /*搜索Story*/
    private void searchBtn() {
        //隐藏键盘
        imm.hideSoftInputFromWindow(bindingView.searchEt.getWindowToken(), 0);

        // An empty keyword after trimming shows a toast and sends nothing, leaving page, step_flag
        // and the shown results unchanged.
        searchKeyword = bindingView.searchEt.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showShortToast(getString(R.string.input_search_key_word));
        } else {
            // Page 1 with first_step makes loadStory show the blocking dialog and makes the
            // handler drop the previous results.
            page = 1;
            step_flag = AppConstant.first_step;//第一次加载
            // Related keywords and results are requested in parallel; the two responses can arrive
            // in either order.
            relevantSearch();//加载关联搜索
            loadStory();//加载查询得到的资源
        }
    }

    /*按关键字查询故事或作者*/
    private void loadStory() {
        // Only a new search shows the blocking dialog; refresh and load-more use the list's own
        // indicators.
        if (step_flag == AppConstant.first_step)
            LoadingDialog.showDialogForLoading(this);

        Map<String, Object> map = new HashMap<>();
        map.put("username", AppConstant.USER_ID);
        map.put("paramName", searchKeyword);
        map.put("rows", AppConstant.per_page_more);
        map.put("page", page);
        // The parameter map is turned into one string by AESOperator.composeJson, and that string
        // is the only argument the service call receives.
        String input = AESOperator.composeJson(map);
        // Both endpoints deliver a StoryListResponse to the same handler, so author results are
        // shown with the story item layout.
        if (searchType.equals("作者"))//查询作者
            addDisposable(ServiceApi.gitSingleton()
                    .author(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleSearchProductResponse, this::handleError));
        else//查询故事
            addDisposable(ServiceApi.gitSingleton()
                    .searchProduct(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleSearchProductResponse, this::handleError));
    }

    private void handleSearchProductResponse(StoryListResponse storyListResponse) {
        // The indicator is stopped first so it closes even when the response has no items.
        loadFinish();

        // Clearing only on page 1 lets load-more pages append to what is already shown.
        if (page == 1 && authorAdapter != null && authorAdapter.getData() != null && authorAdapter.getData().size() > 0)
            authorAdapter.clear();
        // An empty or missing list adds nothing and leaves the load-more setting as it was.
        if (storyListResponse != null && storyListResponse.list != null && storyListResponse.list.size() > 0) {
            authorAdapter.addAll(storyListResponse.list);
            // A page with fewer than AppConstant.per_page_more items is treated as the last one and
            // load-more is switched off; a full page switches it on again.
            bindingView.searchResultRv.setLoadingMoreEnabled(storyListResponse.list.size() >= AppConstant.per_page_more);//屏蔽加载更多
        }

        // Visibility follows what the adapter holds, not this response: an empty later page keeps
        // earlier results visible, while no items at all brings back the empty view and the
        // recommend section.
        if (authorAdapter != null && authorAdapter.getData() != null && authorAdapter.getData().size() != 0)
            setViewVisibilityOrGone(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        else
            setViewVisibilityOrGone(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
    }

    private void loadFinish() {
        // The branch must match how the request was started; any flag other than first_step or
        // refresh_flag is treated as load-more.
        if (step_flag == AppConstant.first_step) {//不存在刷新和加载更多
            LoadingDialog.cancelDialogForLoading();
        } else if (step_flag == AppConstant.refresh_flag) {//刷新
            bindingView.searchResultRv.refreshComplete();//通知recyclerView已经刷新
        } else {//加载更多
            bindingView.searchResultRv.loadMoreComplete();//通知recyclerView加载更多完成
        }
    }

    private void handleSearchAuthorResponse(AuthorListResponse authorListResponse) {
        if (authorListResponse != null && authorListResponse.getList() != null && authorListResponse.getList().size() > 0)
            setViewVisibilityOrGone(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        else
            setViewVisibilityOrGone(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
    }

    /**
     * Arguments are, in order: the empty view, the recommend section, the results section and the
     * related-keywords section.
     */
    private void setViewVisibilityOrGone(int emptyView, int recommendSearchView, int searchResult, int relateSearchResult) {
        bindingView.emptyViewLl.setVisibility(emptyView);
        bindingView.recommendLl.setVisibility(recommendSearchView);
        bindingView.searchResultLl.setVisibility(searchResult);
        bindingView.relateSearchLl.setVisibility(relateSearchResult);
        
        // Every visibility change also closes the loading dialog.
        LoadingDialog.cancelDialogForLoading();
    }

    /*获取热门搜索，参数：type（作者为2，故事为1）*/
    private void loadHotSearchKey() {
        LoadingDialog.showDialogForLoading(this);

        Map<String, Object> map = new HashMap<>();
        // Type is 2 for an author search and 1 for anything else.
        map.put("type", searchType.equals("作者") ? 2 : 1);
        String input = AESOperator.composeJson(map);
        addDisposable(ServiceApi.gitSingleton()
                .hotSearch(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleHotSearch, this::handleError));
    }

    /*关联搜索，参数：type、paramName*/
    private void relevantSearch() {
        // Old related keywords are dropped before the request, so an empty response leaves the
        // grid empty instead of showing the previous search's keywords.
        if (relateSearchAddapter != null && relateSearchAddapter.getData() != null && relateSearchAddapter.getData().size() > 0)
            relateSearchAddapter.clear();

        LoadingDialog.showDialogForLoading(this);

        Map<String, Object> map = new HashMap<>();
        map.put("type", searchType.equals("作者") ? 2 : 1);
        map.put("paramName", searchKeyword);
        String input = AESOperator.composeJson(map);

        addDisposable(ServiceApi.gitSingleton()
                .relevant(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleRelevantSearchResponse, this::handleError));
    }

    private void handleRelevantSearchResponse(SearchListResponse relevantSearchListResponse) {
        // Keywords are appended only when the list has items.
        if (relevantSearchListResponse != null && relevantSearchListResponse.list != null && relevantSearchListResponse.list.size() > 0) {
            relateSearchAddapter.addAll(relevantSearchListResponse.list);
        }
    }
    /*查询搜索历史*/
    private void loadHistorySearchKey() {
        LoadingDialog.showDialogForLoading(this);

        // The history request and clearHistory both use the parameter built by
        // AppConstant.fetchParamWithUserName.
        addDisposable(ServiceApi.gitSingleton()
                .history(AppConstant.fetchParamWithUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleHistorySearch, this::handleError));
    }

    private void handleHotSearch(SearchListResponse searchListResponse) {
        if (searchListResponse != null && searchListResponse.list != null && searchListResponse.list.size() > 0) {
            // Tapping a hot keyword fills the field and runs a full search.
            bindingView.flKeyword.setFlowLayout(searchListResponse.list, content -> {
                bindingView.searchEt.setText(content.name);
                searchBtn();//搜索Story
            });
        }

        // Whether or not keywords came back, only the recommend section stays visible; because
        // changing the type reloads hot keywords, a type change also hides the current results.
        setViewVisibilityOrGone(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        LoadingDialog.cancelDialogForLoading();
    }

    private void handleHistorySearch(SearchListResponse searchListResponse) {
        LoadingDialog.cancelDialogForLoading();
        // Entries are added to whatever the adapter already holds, without clearing it first.
        if (searchListResponse != null && searchListResponse.list != null && searchListResponse.list.size() > 0)
            historySearchAddapter.addAll(searchListResponse.list);
    }

    /**
     * The field is emptied before the activity finishes.
     */
    public void cancelTv(View view) {
        bindingView.searchEt.setText("");
        finish();
    }

    /*离开页面时隐藏键盘*/
    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen pauses, so it does not stay open over the
        // next screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(bindingView.searchEt.getWindowToken(), 0);
    }

    /*选择搜索类型*/
    public void showSearchType(View view) {
        // Flips between the two entries: 0 becomes 1 (author) and 1 becomes 0 (story).
        position = position == 0 ? 1 : 0;
        // From here on searchType comes from the string resource, not from the initial literal.
        searchType = searchTypeList.get(position).searchText;
        loadHotSearchKey();//加载热门搜索
        bindingView.searchTypeTv.setText(searchType);
        // The hint is built as "请输入" + type + "名".
        bindingView.searchEt.setHint("请输入" + searchType + "名");
        // The popup is only dismissed when it exists, and the background is restored to full
        // opacity at the same time.
        if (popupWindow != null) {
            popupWindow.dismiss();
            setBackgroundAlpha(1f);
        }
    }

    private void initPopWindow() {
        // The popup and its listeners are built once; later calls do nothing.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            View classSelectView = LayoutInflater.from(this).inflate(R.layout.search_type_layout, null);
            popupWindow.setContentView(classSelectView);
            // The background drawable, outside-touchable and focusable settings together let a
            // touch outside the popup close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            RecyclerView class_rv = (RecyclerView) classSelectView.findViewById(R.id.search_type_rv);
            class_rv.setAdapter(searchTypeAdapter);
            class_rv.setLayoutManager(new LinearLayoutManager(this));

            // Uses the tapped row's index directly; the position field that showSearchType toggles
            // is not updated here.
            searchTypeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    searchType = searchTypeList.get(position).searchText;
                    loadHotSearchKey();//加载热门搜索
                    bindingView.searchTypeTv.setText(searchType);
                    bindingView.searchEt.setHint("请输入" + searchType + "名");
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        setBackgroundAlpha(1f);
                    }
                }
            });
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            //X轴偏移量
            xPos = 30;
            //Y轴偏移量
            int statusBarHeight = CommonUtils.getStatusBarHeight(this);
            // yPos is measured from the toolbar, so it depends on the toolbar having been laid out
            // when this runs.
            yPos = bindingView.toolBar.getHeight() + statusBarHeight - 30;
            // However the popup closes, the dimmed background is restored to full opacity.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
        }
    }

    public void clearHistory(View view) {
        LoadingDialog.showDialogForLoading(this);
        addDisposable(ServiceApi.gitSingleton()
                .delHistory(AppConstant.fetchParamWithUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    LoadingDialog.cancelDialogForLoading();

                    // The local history list is cleared only when dealResponse reports success; on
                    // failure the shown history is kept.
                    if (dealResponse(response, "删除搜索历史数据失败", false)) {
                        if (historySearchAddapter != null && historySearchAddapter.getData() != null && historySearchAddapter.getData().size() > 0) {
                            historySearchAddapter.clear();
                        }
                    }
                }, this::handleError));
    }

    /**
     * Sets the alpha of the main layout, used to dim it behind the popup; 1f is fully opaque.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        bindingView.mainLl.setAlpha(bgAlpha);
    }
}
