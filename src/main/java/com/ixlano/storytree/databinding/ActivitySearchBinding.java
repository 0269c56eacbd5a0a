/*
 * Wraps the inflated activity_search layout and exposes its toolbar, a TextView, the search field
 * and button, a FlowLayout, three lists and five LinearLayouts, the root mainLl among them, as
 * final fields. The static inflate and bind overloads all reach the constructor, which maps the
 * tree once and fills every field before a first rebind is requested. Because no variables or
 * observables are bound, the remaining overrides only set, test and clear a single dirty bit.
 */
package com.ixlano.storytree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixlano.storytree.R;
import com.ixlano.storytree.util.FlowLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Holds the views of activity_search. With no variables, the only dirty bit is 1,
 * a full rebind.
 */
public class ActivitySearchBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout emptyViewLl;
    @NonNull
    public final FlowLayout flKeyword;
    @NonNull
    public final RecyclerView historySearchRv;
    @NonNull
    public final LinearLayout mainLl;
    @NonNull
    public final LinearLayout recommendLl;
    @NonNull
    public final LinearLayout relateSearchLl;
    @NonNull
    public final RecyclerView relateSearchRv;
    @NonNull
    public final ImageView searchBtn;
    @NonNull
    public final EditText searchEt;
    @NonNull
    public final LinearLayout searchResultLl;
    @NonNull
    public final XRecyclerView searchResultRv;
    @NonNull
    public final TextView searchTypeTv;
    @NonNull
    public final Toolbar toolBar;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slots 1 to 12 go to the twelve ids below and slot 0 goes to the root, which is why the
        // constructor asks mapBindings for 13 entries; adding an id means raising that count too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.search_type_tv, 2);
        sViewsWithIds.put(R.id.search_et, 3);
        sViewsWithIds.put(R.id.search_btn, 4);
        sViewsWithIds.put(R.id.empty_view_ll, 5);
        sViewsWithIds.put(R.id.recommend_ll, 6);
        sViewsWithIds.put(R.id.fl_keyword, 7);
        sViewsWithIds.put(R.id.history_search_rv, 8);
        sViewsWithIds.put(R.id.relate_search_ll, 9);
        sViewsWithIds.put(R.id.relate_search_rv, 10);
        sViewsWithIds.put(R.id.search_result_ll, 11);
        sViewsWithIds.put(R.id.search_result_rv, 12);
    }

    public ActivitySearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array is filled in one walk under root; every cast below relies on the view found at
        // each id matching the declared type, for example an XRecyclerView at slot 12.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.emptyViewLl = (LinearLayout) bindings[5];
        this.flKeyword = (FlowLayout) bindings[7];
        this.historySearchRv = (RecyclerView) bindings[8];
        this.mainLl = (LinearLayout) bindings[0];
        // The root is kept as the public mainLl; clearing its layout tag makes a repeat bind on it
        // throw, and setRootTag then links this binding to it.
        this.mainLl.setTag(null);
        this.recommendLl = (LinearLayout) bindings[6];
        this.relateSearchLl = (LinearLayout) bindings[9];
        this.relateSearchRv = (RecyclerView) bindings[10];
        this.searchBtn = (ImageView) bindings[4];
        this.searchEt = (EditText) bindings[3];
        this.searchResultLl = (LinearLayout) bindings[11];
        this.searchResultRv = (XRecyclerView) bindings[12];
        this.searchTypeTv = (TextView) bindings[2];
        this.toolBar = (Toolbar) bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The field starts at -1 with all bits set; this narrows it to 1, the one bit in use,
            // and the lock orders this write against hasPendingBindings and executeBindings.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the starting -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so whatever is passed is ignored and true is returned
        // for any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable is registered, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to write into the views, resetting the flag to 0 is the entire bind
            // step.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivitySearchBinding) DataBindingUtil.inflate(inflater, R.layout.activity_search, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The root is inflated without a parent and not attached, then passed through bind so the
        // tag check still applies.
        return bind(inflater.inflate(R.layout.activity_search, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the exact layout tag passes; a view inflated from any other layout, or one with no
        // tag, throws with the tag it carried.
        if (!"layout/activity_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchBinding(bindingComponent, view);
    }
}
