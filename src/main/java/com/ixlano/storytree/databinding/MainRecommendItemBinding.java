/*
 * Binds one card of the recommend list to a StoryListResponse.Story: the story's name is shown in
 * title and its memberNickname in author. setStory, which setVariable also reaches, stores the
 * story, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings later takes and clears the flags under the lock and rewrites both text views
 * when either bit is set. The remaining views are only held by id, and this class never writes to
 * them.
 */
package com.ixlano.storytree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.StoryListResponse;

public class MainRecommendItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.version, 3);
        sViewsWithIds.put(R.id.activity_flag, 4);
        sViewsWithIds.put(R.id.time, 5);
        sViewsWithIds.put(R.id.content, 6);
    }
    @NonNull
    public final TextView activityFlag;
    @NonNull
    public final TextView author;
    @NonNull
    public final TextView content;
    @NonNull
    private final CardView mboundView0;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView version;
    /**
     * Stays null until setStory runs. A null story makes the next pass write null text to both
     * title and author.
     */
    @Nullable
    private StoryListResponse.Story mStory;
    /**
     * Bit 0x1 means the story changed and bit 0x2 means a full refresh. The initial -1 keeps the
     * binding pending until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1;
    public MainRecommendItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.activityFlag = (TextView) bindings[4];
        this.author = (TextView) bindings[2];
        // Tags on author, title and the root are cleared after mapping because they served only as
        // markers for mapBindings.
        this.author.setTag(null);
        this.content = (TextView) bindings[6];
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.time = (TextView) bindings[5];
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.version = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the same id that setStory reports through notifyPropertyChanged. Any other id
        // returns false and stores nothing.
        if (4 == variableId) {
            setStory((StoryListResponse.Story) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The text views change only when executeBindings runs later, not inside this call.
     */
    public void setStory(@Nullable StoryListResponse.Story Story) {
        this.mStory = Story;
        synchronized(this) {
            // The OR keeps a pending 0x2 refresh bit, so one later pass handles both requests.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public StoryListResponse.Story getStory() {
        return mStory;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String storyName = null;
        java.lang.String storyMemberNickname = null;
        // The field is copied into a local once, so both reads use the same story even if setStory
        // runs during the pass.
        com.ixlano.storytree.bean.StoryListResponse.Story story = mStory;
        // Right after construction the flags are 0x2, and 0x2 & 0x3 = 2, so the texts are written
        // even before any story is set. After setStory alone the flags are 0x1, and 0x1 & 0x3 = 1.
        if ((dirtyFlags & 0x3L) != 0) {
                if (story != null) {
                    // read story.name
                    storyName = story.name;
                    // read story.memberNickname
                    storyMemberNickname = story.memberNickname;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.author, storyMemberNickname);
            TextViewBindingAdapter.setText(this.title, storyName);
        }
    }


    @NonNull
    public static MainRecommendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MainRecommendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, the library inflates and binds in one step, and attachToRoot decides
        // whether the card is added to root.
        return (MainRecommendItemBinding)DataBindingUtil.<MainRecommendItemBinding>inflate(inflater, R.layout.main_recommend_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MainRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MainRecommendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.main_recommend_item, null, false), bindingComponent);
    }
    @NonNull
    public static MainRecommendItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MainRecommendItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged layout/main_recommend_item_0 is accepted. Any other view, including
        // one with no tag, fails with its actual tag in the message.
        if (!"layout/main_recommend_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainRecommendItemBinding(bindingComponent, view);
    }
}
