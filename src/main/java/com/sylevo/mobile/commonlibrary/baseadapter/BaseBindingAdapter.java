package com.sylevo.mobile.commonlibrary.baseadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * desc  :用绑定类显示列表项的Adapter，点击回调列表项数据与位置
 *
 * @param <T> 列表项数据
 * @param <B> 列表项布局的绑定类
 */
public abstract class BaseBindingAdapter<T, B extends ViewDataBinding>
        extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BindingViewHolder<B>> {
    private final int layoutId;
    private final List<T> data = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public BaseBindingAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public abstract void bindData(T bean, int position, B binding);

    @NonNull
    @Override
    public BaseRecyclerViewAdapter.BindingViewHolder<B> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        B binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new BaseRecyclerViewAdapter.BindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewAdapter.BindingViewHolder<B> holder, final int position) {
        holder.binding.getRoot().setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(data.get(position), position);
            }
        });
        bindData(data.get(position), position, holder.binding);
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<T> getData() {
        return data;
    }

    public void addAll(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
