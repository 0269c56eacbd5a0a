/*
 * Binds the activity_base_without_statusbar layout to typed view fields. The constructor walks the
 * inflated tree once with mapBindings and casts each view into a public final field, using the
 * slot that sViewsWithIds assigns to its ID. The layout has no binding variables or expressions,
 * so setVariable, onFieldChange and executeBindings only manage the dirty flag. Instances come
 * from the static inflate and bind methods, which all end in the bind check on the root tag or in
 * DataBindingUtil.inflate.
 */
package com.sylevo.mobile.commonlibrary.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.mobile.commonlibrary.R;

public class ActivityBaseWithoutStatusbarBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout has no included layouts, so no include slots are reserved.
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array. Slot 0 is the root, so IDs start at
        // 1, and the size 11 passed to mapBindings is the highest slot plus one.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_root, 1);
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.back_btn, 3);
        sViewsWithIds.put(R.id.title_tv, 4);
        sViewsWithIds.put(R.id.titlebar_right_tv, 5);
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.ll_error_refresh, 7);
        sViewsWithIds.put(R.id.img_err, 8);
        sViewsWithIds.put(R.id.ll_progress_bar, 9);
        sViewsWithIds.put(R.id.img_progress, 10);
    }

    @NonNull
    public final ImageButton backBtn;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ImageView imgErr;
    @NonNull
    public final ImageView imgProgress;
    @NonNull
    public final LinearLayout llErrorRefresh;
    @NonNull
    public final LinearLayout llProgressBar;
    @NonNull
    public final LinearLayout llRoot;
    /**
     * The root FrameLayout, which mapBindings puts in slot 0.
     */
    @NonNull
    public final FrameLayout rlRootRoot;
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final TextView titlebarRightTv;
    @NonNull
    public final Toolbar toolBar;
    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to the single
     * flag.
     */
    private long mDirtyFlags = -1;

    public ActivityBaseWithoutStatusbarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0);
        // Example: back_btn is registered as 3, so its ImageButton lands in bindings[3] and is
        // cast to backBtn below.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.backBtn = (ImageButton) bindings[3];
        this.container = (RelativeLayout) bindings[6];
        this.imgErr = (ImageView) bindings[8];
        this.imgProgress = (ImageView) bindings[10];
        this.llErrorRefresh = (LinearLayout) bindings[7];
        this.llProgressBar = (LinearLayout) bindings[9];
        this.llRoot = (LinearLayout) bindings[1];
        this.rlRootRoot = (FrameLayout) bindings[0];
        // Clears the layout marker tag that bind checked, so the view no longer carries it.
        this.rlRootRoot.setTag(null);
        this.titleTv = (TextView) bindings[4];
        this.titlebarRightTv = (TextView) bindings[5];
        this.toolBar = (Toolbar) bindings[2];
        // Links the root view to this binding so DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        // Marks everything dirty and schedules the first bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this binding uses.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for a later frame instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means a bind pass is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and reports success; with no variables declared, nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so no field change ever triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared under the lock, so an invalidateAll after the swap is
            // kept for the next pass; nothing is bound with them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static ActivityBaseWithoutStatusbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the application's default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBaseWithoutStatusbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil attaches the root to the parent when attachToRoot is true and returns
        // the binding for the inflated root.
        return (ActivityBaseWithoutStatusbarBinding)DataBindingUtil.inflate(inflater, com.sylevo.mobile.commonlibrary.R.layout.activity_base_without_statusbar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBaseWithoutStatusbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBaseWithoutStatusbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(com.sylevo.mobile.commonlibrary.R.layout.activity_base_without_statusbar, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBaseWithoutStatusbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBaseWithoutStatusbarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from any other layout fails here, and the exception names the tag it
        // found.
        if (!"layout/activity_base_without_statusbar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBaseWithoutStatusbarBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
