/*
 * Exposes the views of the activity_zhuanpan layout: a ScrollView root holding a WheelSurfView,
 * three TextViews and a RecyclerView. The inflate and bind overloads all check or produce a root
 * tagged for this layout and then run the constructor. The constructor pulls all five views from
 * one mapBindings array and marks the binding dirty. No expressions are bound, so executeBindings
 * only clears that mark, and the wheel, the texts and the list are filled by the caller.
 */
package com.ixlano.storytree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.ixlano.storytree.R;
import com.ixlano.storytree.newactivity.WheelSurfView;

/**
 * Holds the views of activity_zhuanpan. With no variables, the only dirty bit is 1,
 * a full rebind.
 */
public class ZhuanPanBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView drawCountText;
    @NonNull
    public final TextView emptyText;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final RecyclerView rankRecycler;
    @NonNull
    public final TextView ruleText;
    @NonNull
    public final WheelSurfView turntable;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow layout order from turntable at 1 to rank_recycler at 5; slot 0 is the root.
        sViewsWithIds.put(R.id.turntable, 1);
        sViewsWithIds.put(R.id.draw_count_text, 2);
        sViewsWithIds.put(R.id.rule_text, 3);
        sViewsWithIds.put(R.id.empty_text, 4);
        sViewsWithIds.put(R.id.rank_recycler, 5);
    }

    public ZhuanPanBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 6 covers the root plus five ids, so it must exceed the largest index used
        // above.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.drawCountText = (TextView) bindings[2];
        this.emptyText = (TextView) bindings[4];
        this.mboundView0 = (ScrollView) bindings[0];
        // Removes the layout tag from the root once mapped, so a second bind on it throws.
        this.mboundView0.setTag(null);
        this.rankRecycler = (RecyclerView) bindings[5];
        this.ruleText = (TextView) bindings[3];
        // Throws ClassCastException if the view with the turntable id is not a WheelSurfView.
        this.turntable = (WheelSurfView) bindings[1];
        // Stores this binding on the root for DataBindingUtil lookups.
        this.setRootTag(root);
        // Turns the initial -1 into 1 and schedules executeBindings.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only dirty bit, so assigning it marks a full rebind.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending until the flag is reset to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is accepted and the value is dropped, because the layout has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Always false, since nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The whole bind is this reset; no view is updated.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ZhuanPanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZhuanPanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout inflated is activity_zhuanpan, whose name differs from this class's name, and
        // the cast relies on DataBindingUtil mapping that layout to this class.
        return (ZhuanPanBinding) DataBindingUtil.inflate(inflater, R.layout.activity_zhuanpan, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ZhuanPanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZhuanPanBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent leaves the XML root's layout params unapplied before bind
        // checks the tag.
        return bind(inflater.inflate(R.layout.activity_zhuanpan, null, false), bindingComponent);
    }

    @NonNull
    public static ZhuanPanBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZhuanPanBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The required tag is built from activity_zhuanpan, so any view without it, including an
        // already bound root, throws.
        if (!"layout/activity_zhuanpan_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZhuanPanBinding(bindingComponent, view);
    }
}
