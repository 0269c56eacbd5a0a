/*
 * Data-binding holder for the activity_base layout. It exposes the layout's id-bearing views as
 * public final fields: toolbar, back and right buttons, titles, search view, content container,
 * progress panel and error panel. inflate and bind both reach the constructor, which looks each
 * view up once through mapBindings and marks the binding dirty. The layout declares no variables
 * or observable fields, so setVariable and onFieldChange do no work and executeBindings only
 * clears the flag.
 */
package com.sylevo.mobile.commonlibrary.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sylevo.mobile.commonlibrary.R;

/**
 * Holds the views of activity_base. With no variables, the only dirty bit is 1,
 * a full rebind.
 */
public class ActivityBaseBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageButton backBtn;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ImageView imgProgress;
    @NonNull
    public final TextView leftTitleTv;
    @NonNull
    public final LinearLayout llErrorRefresh;
    @NonNull
    public final LinearLayout llProgressBar;
    /**
     * The root LinearLayout is kept private because the root is already reachable through the
     * binding.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView rightBtn;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final TextView titlebarRightTv;
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final Toolbar toolBar;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Each id gets a slot in the bindings array, and the constructor reads the views back from
        // the same slots, so both numbers must match; for example, R.id.back_btn is slot 2 and
        // becomes backBtn.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.back_btn, 2);
        sViewsWithIds.put(R.id.left_title_tv, 3);
        sViewsWithIds.put(R.id.title_tv, 4);
        sViewsWithIds.put(R.id.search_view, 5);
        sViewsWithIds.put(R.id.titlebar_right_tv, 6);
        sViewsWithIds.put(R.id.right_btn, 7);
        sViewsWithIds.put(R.id.container, 8);
        sViewsWithIds.put(R.id.ll_progress_bar, 9);
        sViewsWithIds.put(R.id.img_progress, 10);
        sViewsWithIds.put(R.id.ll_error_refresh, 11);
    }

    public ActivityBaseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 12 slots: the root at 0 plus the 11 ids from sViewsWithIds.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.backBtn = (ImageButton) bindings[2];
        this.container = (RelativeLayout) bindings[8];
        this.imgProgress = (ImageView) bindings[10];
        this.leftTitleTv = (TextView) bindings[3];
        this.llErrorRefresh = (LinearLayout) bindings[11];
        this.llProgressBar = (LinearLayout) bindings[9];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout marker tag that bind checked; setRootTag then records this binding on
        // the root.
        this.mboundView0.setTag(null);
        this.rightBtn = (ImageView) bindings[7];
        this.searchView = (SearchView) bindings[5];
        this.titlebarRightTv = (TextView) bindings[6];
        this.titleTv = (TextView) bindings[4];
        this.toolBar = (Toolbar) bindings[1];
        this.setRootTag(root);
        // Marking everything dirty here makes the first pass run executeBindings once.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, because 1 is the only dirty bit.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and ignores the value, since the layout has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are tracked, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is written into views; clearing the flag is what makes hasPendingBindings
            // return false afterwards.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passes through DataBindingUtil, which applies the binding component. The root-less
        // overloads below inflate directly and then call bind.
        return (ActivityBaseBinding) DataBindingUtil.inflate(inflater, R.layout.activity_base, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the layout root's own layout_ attributes are not resolved
        // against any container.
        return bind(inflater.inflate(R.layout.activity_base, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBaseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_base carries this tag; any other view throws, and the
        // message shows the tag it had.
        if (!"layout/activity_base_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBaseBinding(bindingComponent, view);
    }
}
