/*
 * Base list screen built on BaseActivity with an XRecyclerView and a BaseRecyclerViewAdapter;
 * subclasses supply the item layout, data loading, item binding and detail navigation. onCreate
 * sets the shared layout, builds the adapter and calls loadData. Pull-to-refresh resets page to 1
 * and load-more increments it, each setting step_flag before calling loadData again. Subclasses
 * report results to handleResponse or handleError, and both end in loadFinish, which reads
 * step_flag to stop the matching indicator.
 */
package com.sylevo.mobile.commonlibrary.baseapp;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sylevo.mobile.commonlibrary.R;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.databinding.XrecyclerviewBaseBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * desc : 带有列表的页面
 */

public abstract class BaseRecyclerViewActivity<T, D extends ViewDataBinding> extends BaseActivity<XrecyclerviewBaseBinding> {
    protected BaseRecyclerViewAdapter<T, D> adapter;
    /**
     * Must be set through setItemLayoutId before initAdapter runs during onCreate, because the
     * adapter is built with it; otherwise the default 0 is passed on.
     */
    protected int resLayoutId;
    /**
     * One-based page counter read by loadData; handleResponse treats page 1 as a fresh list and
     * clears the old rows.
     */
    protected int page = 1;
    /**
     * Which load is in progress: first_step on opening, refresh_flag after pull-down,
     * load_mor_flag after reaching the end.
     */
    protected int step_flag = AppConstant.first_step;
    /**
     * Chooses which navigation hook an item click calls.
     */
    protected boolean useShareElement = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be in place before initRecyclerView reaches baseXrv through
        // bindingView, and loadData runs last so the adapter exists when results arrive.
        setContentView(R.layout.xrecyclerview_base);
        initRecyclerView();
        loadData();
    }

    /*******
     * Activity 第一步：设置Item布局
     ***************/
    protected void setItemLayoutId(int resLayoutId) {
        this.resLayoutId = resLayoutId;
    }


    /*******
     * Activity 第二步：初始化RecyclerView
     ***************/
    protected void initRecyclerView() {
        bindingView.baseXrv.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
    }

    /*******
     * Activity 第三步：初始化Adapter
     ***************/
    protected void initAdapter() {
        adapter = new BaseRecyclerViewAdapter<T, D>(resLayoutId) {
            @Override
            public void onNewBindViewHolder(T item, int position, D binding) {
                bindViewData(item, position, binding);//实体数据，位置，绑定器
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (useShareElement) {
                    stepDetailActivityWithView(v, adapter.getItem(position), position);
                } else {
                    stepDetailActivity(adapter.getItem(position), position);
                }
            }
        });
        bindingView.baseXrv.setAdapter(adapter);
        bindingView.baseXrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                step_flag = AppConstant.refresh_flag;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page advances before loading, so on page 2 a load-more asks for page 3.
                page++;
                step_flag = AppConstant.load_mor_flag;
                loadData();
            }
        });
    }

    /*******
     * Activity 第五步：Activity 加载数据
     ***************/
    public abstract void loadData();

    public abstract void bindViewData(T bean, int position, D binding);

    /*******
     * Activity 第六步：List页面进入的DetailActivity
     ***************/
    public abstract void stepDetailActivity(T object, int position);

    /*******
     * 带有布局View的跳转用的默认实现，这里default。使用的时候，重写即可
     ***************/
    public void stepDetailActivityWithView(View v, T object, int position){

    }

    /*******
     * 加载结束：按当前加载阶段收起对应的加载状态
     ***************/
    public void loadFinish() {
        // The first load hides the full-page loading panel and the dialog; refresh and load-more
        // only stop the list's own pull or load-more indicator.
        if (step_flag == AppConstant.first_step) {
            llProgressBar.setVisibility(View.GONE);
            LoadingDialog.cancelDialogForLoading();
        } else if (step_flag == AppConstant.refresh_flag) {
            bindingView.baseXrv.refreshComplete();
        } else if (step_flag == AppConstant.load_mor_flag) {
            bindingView.baseXrv.loadMoreComplete();
        }
    }


    /*******
     * Activity 第七步：处理接口数据
     ***************/
    public void handleResponse(List<T> data) {
        showContentView();
        //如果为下拉刷新 或者 新的进入页面 先清除页面数据
        if (page == 1 && adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            adapter.clear();
        }
        if (data != null && data.size() > 0) {
            adapter.addAll(data);
            // Load-more stays on only when a full page arrived: with per_page_more at 20, a batch
            // of 20 keeps it on and a batch of 12 turns it off.
            bindingView.baseXrv.setLoadingMoreEnabled(data.size() >= AppConstant.per_page_more);
        }
        // An empty first page shows the no-data toast and switches load-more off.
        if (page == 1 && (adapter == null || adapter.getData() == null || adapter.getData().size() == 0)) {
            showShortToast(getString(R.string.no_data));
            bindingView.baseXrv.setLoadingMoreEnabled(false);
        }
        loadFinish();
    }

    @Override
    public void handleError(Throwable e) {
        // Shows the exception text and still closes the active indicator, so the list does not
        // stay stuck loading. A failed load-more takes its page back, so the next one asks again.
        showShortToast(e.toString());
        if (step_flag == AppConstant.load_mor_flag) {
            page--;
        }
        loadFinish();
    }

}
