/*
 * Base fragment for a paged list in an XRecyclerView. It builds the adapter from the item layout
 * set through setItemLayoutId, and turns pull-to-refresh and load-more into page and step_flag
 * changes before calling the subclass's loadData. The subclass then passes results to
 * handleResponse or failures to handleError, and both end in loadFinish, which reads step_flag to
 * stop the right indicator. bindViewData fills each row and stepDetailActivity handles a tapped
 * row.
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
import com.sylevo.mobile.commonlibrary.databinding.XrecyclerviewBaseBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public abstract class BaseRecyclerViewFragment<T,D extends ViewDataBinding> extends BaseFragment<XrecyclerviewBaseBinding> {
    protected BaseRecyclerViewAdapter<T, D> adapter;
    protected int resLayoutId;
    /**
     * Page number of the request loadData should make; on page 1 the list is replaced, and higher
     * pages are appended.
     */
    protected int page = 1;
    /**
     * Which kind of load is running, read by loadFinish to pick the indicator to stop.
     */
    protected int step_flag = AppConstant.first_step;

    @Override
    public int setContent() {
        return R.layout.xrecyclerview_base;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecyclerView();
    }

    /**
     * Must be called before onActivityCreated, since the adapter takes the layout id when it is
     * built there.
     */
    protected void setItemLayoutId(int resId){
        resLayoutId = resId;
    }

    protected void initRecyclerView() {

        adapter = new BaseRecyclerViewAdapter<T, D>(resLayoutId) {
            @Override
            public void onNewBindViewHolder(T t, int position, D binding) {
                bindViewData(t,position,binding);
            }
        };
        bindingView.baseXrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        bindingView.baseXrv.setAdapter(adapter);
        bindingView.baseXrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to the first page, so handleResponse clears the old rows
                // before adding new ones.
                page = 1;
                step_flag = AppConstant.refresh_flag;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page, for example from 1 to 2, and its rows are
                // appended.
                page += 1;
                step_flag = AppConstant.load_mor_flag;
                loadData();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                stepDetailActivity(adapter.getItem(position),position);
            }
        });
    }

    public abstract void bindViewData(T item, int position, D binding);
    public abstract void loadData();
    public abstract void stepDetailActivity(T item, int position);

    public void loadFinish() {
        if (step_flag == AppConstant.first_step) {
            mLlProgressBar.setVisibility(View.GONE);
        } else if (step_flag == AppConstant.refresh_flag) {
            bindingView.baseXrv.refreshComplete();
        } else if (step_flag == AppConstant.load_mor_flag) {
            bindingView.baseXrv.loadMoreComplete();
        }
    }


    public void handleResponse(List<T> result) {
        showContentView();
        // Only a first-page response replaces the list; later pages keep what is shown and add to
        // it.
        if (page == 1 && adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            adapter.clear();
        }
        if (result != null && result.size() > 0) {
            adapter.addAll(result);
        }
        adapter.notifyDataSetChanged();

        // An empty first page means there is nothing to show; the toast appears only while the
        // fragment is visible to the user.
        if (page == 1 && (adapter == null || adapter.getData() == null || adapter.getData().size() == 0)) {
            if (getUserVisibleHint()) {
                showShortToast(getResources().getString(R.string.no_data));
            }
        }
        loadFinish();
    }
    @Override
    public void handleError(Throwable e) {
        showShortToast(getString(R.string.failure));
        // The indicator is stopped on failure too, so it does not keep spinning. A failed
        // load-more takes its page back, so the next one asks again.
        if (step_flag == AppConstant.load_mor_flag) {
            page--;
        }
        loadFinish();
    }

}
