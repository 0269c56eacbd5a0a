/*
 * Gives the activity_all_story screen typed fields for its two lists, its sort and type labels,
 * its image buttons and the award panel, so callers avoid repeated id lookups. A layout is
 * inflated or an inflated root is accepted, and either way the constructor fills every field from
 * one pass over the view tree. The layout binds no variables or expressions, so the dirty-flag
 * cycle of invalidateAll, hasPendingBindings and executeBindings only tracks whether a rebind is
 * still pending. All state is the final view fields plus one flag word that is guarded by this
 * object's monitor.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixlano.storytree.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Holds the views of activity_all_story. With no variables, the only dirty bit is 1,
 * a full rebind.
 */
public class ActivityAllStoryBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Assigns each listed resource id a slot from 1 to 9, in the order put below. Slot 0 is
     * reserved for the tagged root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RecyclerView allFlagRv;
    @NonNull
    public final ImageView awardIv;
    @NonNull
    public final LinearLayout awardLl;
    @NonNull
    public final ImageView closeAwardIv;
    @NonNull
    public final ImageView fab;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView sortHot;
    @NonNull
    public final TextView sortTime;
    @NonNull
    public final XRecyclerView storyRv;
    @NonNull
    public final TextView type;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.all_flag_rv, 1);
        sViewsWithIds.put(R.id.type, 2);
        sViewsWithIds.put(R.id.sort_hot, 3);
        sViewsWithIds.put(R.id.sort_time, 4);
        sViewsWithIds.put(R.id.story_rv, 5);
        sViewsWithIds.put(R.id.fab, 6);
        sViewsWithIds.put(R.id.award_ll, 7);
        sViewsWithIds.put(R.id.close_award_iv, 8);
        sViewsWithIds.put(R.id.award_iv, 9);
    }

    public ActivityAllStoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 10 is the root plus the nine ids in sViewsWithIds. Adding a view id means
        // raising this count and adding a matching put.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.allFlagRv = (RecyclerView) bindings[1];
        // The fields are filled in name order, not slot order. awardIv reads slot 9 because
        // R.id.award_iv was put there, and allFlagRv above reads slot 1.
        this.awardIv = (ImageView) bindings[9];
        this.awardLl = (LinearLayout) bindings[7];
        this.closeAwardIv = (ImageView) bindings[8];
        this.fab = (ImageView) bindings[6];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Removes the layout/activity_all_story_0 tag from the root. A later bind on this same
        // view would then fail its tag check.
        this.mboundView0.setTag(null);
        this.sortHot = (TextView) bindings[3];
        this.sortTime = (TextView) bindings[4];
        this.storyRv = (XRecyclerView) bindings[5];
        this.type = (TextView) bindings[2];
        // Attaches this binding to the root under the library's tag key, which leaves the plain
        // view tag that was just cleared untouched.
        this.setRootTag(root);
        // Turns the initial -1 flags into 1 and schedules a first rebind, which only resets them
        // to 0.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Writes under the same lock that hasPendingBindings and executeBindings use to read
            // and reset the flags.
            this.mDirtyFlags = 1L;
        }
        // Called after releasing the lock. The library schedules the rebind rather than running it
        // immediately.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts, including the initial -1. The answer stays true until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is answered with true and the value is dropped, because the layout
        // declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Nothing observable is tracked, so every change is reported as not requiring a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flags to 0 is all a rebind does here, because no view content depends
            // on bound data.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityAllStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component from DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAllStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from the layout id, so this cast depends on
        // activity_all_story producing this class.
        return (ActivityAllStoryBinding) DataBindingUtil.inflate(inflater, R.layout.activity_all_story, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAllStoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAllStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then passes the root through the tag check in
        // bind.
        return bind(inflater.inflate(R.layout.activity_all_story, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAllStoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAllStoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must equal layout/activity_all_story_0 exactly. A null tag or another layout's
        // tag throws a RuntimeException naming the tag.
        if (!"layout/activity_all_story_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAllStoryBinding(bindingComponent, view);
    }
}
