/*
 * Binds the story-writing screen: it captures the content editor, prompts, classification label,
 * writing flag, version label and publish view under a ScrollView root, and shows the current
 * story's name in the title view. setStory stores the story and sets bit 1, invalidateAll sets bit
 * 2, and executeBindings rewrites the title when either bit is set. There are no included layouts
 * or observed fields, so a rebind comes only from setStory, setVariable or invalidateAll.
 * Instances come from the inflate and bind methods, and bind requires this layout's root tag.
 */
package com.ixlano.storytree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.StoryListResponse;

public class ActivityStoryWritingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView classfyPrompt;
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
    @Nullable
    private StoryListResponse.Story mStory;
    @NonNull
    public final TextView publishFinish;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView version;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        // No includes; index 1 is the title, reached through its binding tag, and indices 2 to 8
        // are views found by id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.publish_finish, 2);
        sViewsWithIds.put(R.id.version, 3);
        sViewsWithIds.put(R.id.main_content_prompt, 4);
        sViewsWithIds.put(R.id.main_content_et, 5);
        sViewsWithIds.put(R.id.has_writing_flag, 6);
        sViewsWithIds.put(R.id.classfy_prompt, 7);
        sViewsWithIds.put(R.id.classfy_tv, 8);
    }

    public ActivityStoryWritingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 9 covers the root at index 0 and the highest id index, 8.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.classfyPrompt = (TextView) bindings[7];
        this.classfyTv = (TextView) bindings[8];
        this.hasWritingFlag = (TextView) bindings[6];
        this.mainContentEt = (EditText) bindings[5];
        this.mainContentPrompt = (TextView) bindings[4];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.publishFinish = (TextView) bindings[2];
        this.title = (TextView) bindings[1];
        // The title carries the story name expression, so its lookup tag is cleared like the
        // root's.
        this.title.setTag(null);
        this.version = (TextView) bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 means a full rebind; bit 1 is kept for story changes, and mask 3 in
            // executeBindings covers both.
            this.mDirtyFlags = 2L;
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
        // Id 4 is the story variable, the same id setStory announces; any other id returns false.
        switch (variableId) {
            case 4:
                setStory((StoryListResponse.Story) variable);
                return true;
        }
        return false;
    }

    public void setStory(@Nullable StoryListResponse.Story Story) {
        this.mStory = Story;
        // Set after the story is stored, so the pass that sees bit 1 reads the new value.
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Tells observers that the story property changed, then schedules a rebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public StoryListResponse.Story getStory() {
        return this.mStory;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String name = null;
        // Flags are taken and zeroed together, so a setStory during the pass sets a bit in the
        // fresh value and brings another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once into a local so the check and the read see the same story.
        final StoryListResponse.Story story = this.mStory;
        // Example: setStory alone leaves flags 1 and 1 & 3 = 1; invalidateAll leaves 2 and 2 & 3 =
        // 2; either updates the title, while flags 0 skip it.
        if ((dirtyFlags & 3L) != 0) {
            // With a null story, name stays null and null is passed to the title view.
            if (story != null) {
                name = story.name;
            }
        }
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.title, name);
        }
    }

    @NonNull
    public static ActivityStoryWritingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStoryWritingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates and binds in one step; attachToRoot decides
        // whether the result is added to root.
        return (ActivityStoryWritingBinding) DataBindingUtil.inflate(inflater, R.layout.activity_story_writing, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityStoryWritingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStoryWritingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated detached with no parent, then checked and bound by bind.
        return bind(inflater.inflate(R.layout.activity_story_writing, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityStoryWritingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStoryWritingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root tag other than 'layout/activity_story_writing_0', null included, means the view
        // is not from this layout and binding throws.
        if (!"layout/activity_story_writing_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStoryWritingBinding(bindingComponent, view);
    }
}
