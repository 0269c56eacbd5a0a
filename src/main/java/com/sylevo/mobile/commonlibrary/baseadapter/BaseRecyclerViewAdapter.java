/*
 * Base adapter that inflates each row through data binding, keeps the binding in BindingViewHolder
 * and leaves filling a row to onNewBindViewHolder. It owns the item list, and every method that
 * changes it ends with notifyDataSetChanged, which rebinds every row and so keeps the positions
 * captured by the click listeners current.
 */
package com.sylevo.mobile.commonlibrary.baseadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * desc  :列表Adapter基类：每一项用 itemLayoutId 的绑定类显示，数据增删后自行刷新列表
 *
 * @param <T> 列表项数据
 * @param <D> 列表项布局的绑定类
 */
public abstract class BaseRecyclerViewAdapter<T, D extends ViewDataBinding>
        extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BindingViewHolder<D>> {
    private final int itemLayoutId;
    /**
     * Never null, since setData swaps null for an empty list. setData keeps the caller's list
     * itself, so later outside changes to it appear after the next notify.
     */
    private List<T> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;

    public BaseRecyclerViewAdapter(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * 绑定一项的数据
     *
     * @param item     实体数据
     * @param position 位置
     * @param binding  列表项的绑定器
     */
    public abstract void onNewBindViewHolder(T item, int position, D binding);

    @NonNull
    @Override
    public BindingViewHolder<D> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        D binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), itemLayoutId, parent, false);
        return new BindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder<D> holder, final int position) {
        // 点击回调用绑定时的位置
        holder.binding.getRoot().setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        // The long click is consumed only when a listener is set; otherwise returning false lets
        // the view handle it normally.
        holder.binding.getRoot().setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onLongClick(getItem(position), position);
                return true;
            }
            return false;
        });
        onNewBindViewHolder(getItem(position), position, holder.binding);
        // Applies the binding changes at once, so the row has its content before it is measured
        // and drawn.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        // An index outside the list throws IndexOutOfBoundsException.
        return data.get(position);
    }

    /**
     * 当前数据（不为null）
     */
    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        if (items != null) {
            // A null list adds nothing, but the list is still refreshed.
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Removes by index; the later items shift down one position.
        data.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * 列表项点击
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class BindingViewHolder<D extends ViewDataBinding> extends RecyclerView.ViewHolder {
        /**
         * Subclasses reach the row's views through this binding in onNewBindViewHolder.
         */
        public final D binding;

        public BindingViewHolder(D binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
