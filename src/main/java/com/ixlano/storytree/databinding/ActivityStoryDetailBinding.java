/*
 * Binds the story detail screen: it captures the header text views, content, avatar and flag
 * images and an included bottom bar, and writes a story's name and member nickname into the title
 * and author views. setStory stores the story and sets bit 2, invalidateAll sets bit 4, and a
 * change in the bottom bar sets bit 1. executeBindings takes the flags under the lock, updates the
 * two texts only when bit 2 or 4 is set, and runs the bottom bar's pending bindings last on every
 * pass. The static inflate and bind methods create instances, and bind insists on this layout's
 * root tag.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.StoryListResponse;

public class ActivityStoryDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView author;
    @Nullable
    public final StoryDetailBottomLayoutBinding bottomBar;
    @NonNull
    public final TextView content;
    @NonNull
    public final ImageView flagIv;
    @NonNull
    public final RelativeLayout mainContent;

    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    private StoryListResponse.Story mStory;
    @NonNull
    public final TextView storyChapter;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView title;
    @NonNull
    public final ImageView userAvatar;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        // Ten slots: 0 is the root, 1 and 2 are title and author (reached through their own
        // binding tags, so they need no id entry), 3 is the included bottom bar, and 4 to 9 are
        // views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[]{"story_detail_bottom_layout"}, new int[]{3}, new int[]{R.layout.story_detail_bottom_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_content, 4);
        sViewsWithIds.put(R.id.flag_iv, 5);
        sViewsWithIds.put(R.id.story_chapter, 6);
        sViewsWithIds.put(R.id.user_avatar, 7);
        sViewsWithIds.put(R.id.time, 8);
        sViewsWithIds.put(R.id.content, 9);
    }

    public ActivityStoryDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One local observed field, the bottom bar, which onFieldChange knows as localFieldId 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.author = (TextView) bindings[2];
        // Author and title carry expressions, so their lookup tags are cleared here like the
        // root's.
        this.author.setTag(null);
        this.bottomBar = (StoryDetailBottomLayoutBinding) bindings[3];
        this.setContainedBinding(this.bottomBar);
        this.content = (TextView) bindings[9];
        this.flagIv = (ImageView) bindings[5];
        this.mainContent = (RelativeLayout) bindings[4];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.storyChapter = (TextView) bindings[6];
        this.time = (TextView) bindings[8];
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.userAvatar = (ImageView) bindings[7];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 forces both texts to be rewritten, since mask 6 in executeBindings includes
            // it.
            this.mDirtyFlags = 4L;
        }
        this.bottomBar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding has no dirty bits of its own.
        return bottomBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 4 is the story variable, the same id setStory announces; any other id returns false
        // so callers know it was not handled.
        switch (variableId) {
            case 4:
                setStory((StoryListResponse.Story) variable);
                return true;
        }
        return false;
    }

    public void setStory(@Nullable StoryListResponse.Story Story) {
        // The story is stored before its bit is set, so a pass that sees bit 2 reads this story.
        this.mStory = Story;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        // Tells observers of this binding that the story property changed, then schedules a
        // rebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public StoryListResponse.Story getStory() {
        return this.mStory;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBottomBar((StoryDetailBottomLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBottomBar(StoryDetailBottomLayoutBinding BottomBar, int fieldId) {
        // fieldId 0 is a change to the bottom bar binding as a whole; it sets bit 1 only, which
        // lies outside mask 6, so the texts are not rewritten for it.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String nickname = null;
        String name = null;
        // Flags are taken and zeroed together; a setStory arriving during the pass sets a bit in
        // the fresh value and brings another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once into a local so both texts come from the same story even if setStory runs
        // meanwhile.
        final StoryListResponse.Story story = this.mStory;
        // Example: after setStory the flags are 2 and 2 & 6 = 2, so the texts are read; after only
        // a bottom-bar change they are 1 and 1 & 6 = 0, so this is skipped.
        if ((dirtyFlags & 6L) != 0) {
            // With a null story both strings stay null, and null is what reaches the author and
            // title views.
            if (story != null) {
                // read story.memberNickname
                nickname = story.memberNickname;
                // read story.name
                name = story.name;
            }
        }
        if ((dirtyFlags & 6L) != 0) {
            TextViewBindingAdapter.setText(this.author, nickname);
            TextViewBindingAdapter.setText(this.title, name);
        }
        // The include is executed on every pass, whatever bits were set.
        executeBindingsOn(this.bottomBar);
    }

    @NonNull
    public static ActivityStoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates and binds in one step; attachToRoot decides
        // whether the result is added to root.
        return (ActivityStoryDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_story_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityStoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated detached with no parent, then checked and bound by bind.
        return bind(inflater.inflate(R.layout.activity_story_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityStoryDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStoryDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root tag other than 'layout/activity_story_detail_0', null included, means the view
        // is not from this layout and binding throws.
        if (!"layout/activity_story_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStoryDetailBinding(bindingComponent, view);
    }
}
