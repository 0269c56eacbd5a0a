/*
 * Base activity for a list with no paging. onCreate sets the layout, builds the adapter from the
 * item layout id, attaches it with a linear layout manager and shows the content at once.
 * Subclasses fill rows in bindViewData and handle taps in stepDetaiActivity, which gets only the
 * position.
 */
package com.sylevo.mobile.commonlibrary.baseapp;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sylevo.mobile.commonlibrary.R;
import com.sylevo.mobile.commonlibrary.baseadapter.BaseRecyclerViewAdapter;
import com.sylevo.mobile.commonlibrary.databinding.RecyclerviewBaseBinding;

public abstract class BaseRecyclerViewWithoutMoreActivity<T,D extends ViewDataBinding> extends BaseActivity<RecyclerviewBaseBinding> {
    protected BaseRecyclerViewAdapter<T, D> adapter;
    protected int resLayoutId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview_base);
        initRecyclerView();
        // 没有加载更多,所以在此显示内容界面
        showContentView();
    }

    /**
     * Call before super.onCreate, since initRecyclerView passes this id to the adapter at that
     * point and later changes do not reach it.
     */
    protected void setItemLayoutId(int resId){
        resLayoutId = resId;
    }

    private void initRecyclerView() {
        adapter = new BaseRecyclerViewAdapter<T, D>(resLayoutId) {
            @Override
            public void onNewBindViewHolder(T t, int position, D binding) {
                bindViewData(t,position,binding);
            }
        };
        bindingView.baseRv.setLayoutManager(new LinearLayoutManager(this));
        bindingView.baseRv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unlike the paged fragment, the item is not fetched here; only the position is
                // passed on.
                stepDetaiActivity(position);
            }
        });
    }
    public abstract void stepDetaiActivity(int position);

    public abstract void bindViewData(T item, int position, D binding);
}
