/*
 * Maps the views of activity_detail, which are a banner image, a title, a rule text and a
 * RecyclerView inside a root ScrollView, to typed fields. The factories either inflate the layout
 * or accept a root already tagged for it, and then call the constructor. The constructor fills the
 * fields from one tree walk, clears the root's layout tag, attaches this binding to the root and
 * requests a first rebind. With no variables or expressions, a rebind only resets the dirty flag
 * that hasPendingBindings checks.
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.ixlano.storytree.R;

/**
 * Holds the views of activity_detail. With no variables, the only dirty bit is 1,
 * a full rebind.
 */
public class ActivityDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives banner_iv, title, rule_rv and prise_rv slots 1 to 4 in that order. Slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView bannerIv;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final RecyclerView priseRv;
    @NonNull
    public final TextView ruleRv;
    @NonNull
    public final TextView title;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner_iv, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.rule_rv, 3);
        sViewsWithIds.put(R.id.prise_rv, 4);
    }

    public ActivityDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 5 is the root plus four ids. Note that ruleRv is cast to TextView and priseRv
        // to RecyclerView, matching the views in the layout.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.bannerIv = (ImageView) bindings[1];
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the root's layout/activity_detail_0 tag. Binding this ScrollView again through
        // bind would then throw.
        this.mboundView0.setTag(null);
        // Fields follow name order, so priseRv reads slot 4 before ruleRv reads slot 3.
        this.priseRv = (RecyclerView) bindings[4];
        this.ruleRv = (TextView) bindings[3];
        this.title = (TextView) bindings[2];
        // Records this binding on the root under the library's tag key.
        this.setRootTag(root);
        // Moves the flags from -1 to 1 and schedules the first rebind.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Shares the monitor with hasPendingBindings and executeBindings, which read and reset
            // these flags.
            this.mDirtyFlags = 1L;
        }
        // Runs after the lock is released. The library schedules the rebind.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings resets the flags. The initial -1 also counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and keeps no value, because the layout has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable objects are registered, so no change requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flags is the whole rebind. The banner, title and list are filled by
            // code elsewhere.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component from DataBindingUtil, which is null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only while DataBindingUtil maps activity_detail to this class.
        return (ActivityDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks the root's tag in bind.
        return bind(inflater.inflate(R.layout.activity_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only the tag layout/activity_detail_0. A null or different tag raises a
        // RuntimeException that shows the tag.
        if (!"layout/activity_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDetailBinding(bindingComponent, view);
    }
}
