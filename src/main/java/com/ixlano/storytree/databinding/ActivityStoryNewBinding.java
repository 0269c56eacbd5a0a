/*
 * Binds the new-story form layout: it captures the title and content editors, their prompts, the
 * classification label and list, the writing flag and the publish view under a ScrollView root.
 * The layout has no variables, includes or observed fields, so the only dirty bit is the one set
 * by invalidateAll, and executeBindings just clears it. Nothing here writes to the views after
 * lookup; they are reached through the public fields. Instances come from the inflate and bind
 * methods, and bind requires this layout's root tag.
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
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlano.storytree.R;

public class ActivityStoryNewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final TextView classfyPrompt;
    @NonNull
    public final RecyclerView classfyRv;
    @NonNull
    public final TextView classfyTv;
    @NonNull
    public final TextView hasWritingFlag;
    @NonNull
    public final EditText mainContentEt;
    @NonNull
    public final TextView mainContentPrompt;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final TextView publishFinish;
    @NonNull
    public final TextView title;
    @NonNull
    public final EditText titleEt;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        // No included layouts; every non-root view is found by id, at indices 1 to 9.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.publish_finish, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.title_et, 3);
        sViewsWithIds.put(R.id.main_content_prompt, 4);
        sViewsWithIds.put(R.id.main_content_et, 5);
        sViewsWithIds.put(R.id.has_writing_flag, 6);
        sViewsWithIds.put(R.id.classfy_prompt, 7);
        sViewsWithIds.put(R.id.classfy_tv, 8);
        sViewsWithIds.put(R.id.classfy_rv, 9);
    }

    public ActivityStoryNewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local observed fields, so onFieldChange never has an id to route.
        super(bindingComponent, root, 0);
        // Size 10 covers the root at index 0 and the highest id index, 9.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.classfyPrompt = (TextView) bindings[7];
        this.classfyRv = (RecyclerView) bindings[9];
        this.classfyTv = (TextView) bindings[8];
        this.hasWritingFlag = (TextView) bindings[6];
        this.mainContentEt = (EditText) bindings[5];
        this.mainContentPrompt = (TextView) bindings[4];
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the root's lookup tag; setRootTag then links the root to this binding.
        this.mboundView0.setTag(null);
        this.publishFinish = (TextView) bindings[1];
        this.title = (TextView) bindings[2];
        this.titleEt = (EditText) bindings[3];
        this.setRootTag(root);
        // Leaves bit 1 set, so hasPendingBindings is true until the first pass runs.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no variables, bit 1 is the only flag this binding uses.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no includes to ask, so only this binding's flags count.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing anything, as the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Nothing is observed, so every change reports false and brings no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing the flags is the whole pass; it is what makes hasPendingBindings false
        // afterwards.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityStoryNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStoryNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates and binds in one step; attachToRoot decides
        // whether the result is added to root.
        return (ActivityStoryNewBinding) DataBindingUtil.inflate(inflater, R.layout.activity_story_new, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityStoryNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStoryNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated detached with no parent, then checked and bound by bind.
        return bind(inflater.inflate(R.layout.activity_story_new, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityStoryNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStoryNewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root tag other than 'layout/activity_story_new_0', null included, means the view is
        // not from this layout and binding throws.
        if (!"layout/activity_story_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStoryNewBinding(bindingComponent, view);
    }
}
