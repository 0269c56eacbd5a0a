/*
 * Binds a ranking-item layout, whose root is a RelativeLayout, to four public TextView fields. The
 * static table assigns activity_chapter, activity_title, nickname_text and story_name_text to
 * slots 1 to 4, and mapBindings fills a 5-slot array that the constructor unpacks. The inflate and
 * bind helpers are the only constructors' callers shown, and bind accepts only a root that carries
 * this layout's tag. A lock-guarded flag tracks rebinds, and executeBindings only clears it
 * because no data expressions exist.
 */
package com.ixlano.storytree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixlano.storytree.R;

/**
 * Holds the views of activity_rank_item. With no variables, the only dirty bit is 1,
 * a full rebind.
 */
public class ActivityRankItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView activityChapter;
    @NonNull
    public final TextView activityTitle;
    /**
     * Unlike the other screens' roots, this one is a RelativeLayout, so slot 0 is cast to that
     * type.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final TextView storyNameText;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // For example, nickname_text is stored as 3, so the constructor reads bindings[3] into
        // nicknameText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_chapter, 1);
        sViewsWithIds.put(R.id.activity_title, 2);
        sViewsWithIds.put(R.id.nickname_text, 3);
        sViewsWithIds.put(R.id.story_name_text, 4);
    }

    public ActivityRankItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 slots: the root plus the four mapped ids. If the layout lacks one of those ids, that
        // field stays null.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.activityChapter = (TextView) bindings[1];
        this.activityTitle = (TextView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the root's layout marker makes a repeat bind on this view throw.
        this.mboundView0.setTag(null);
        this.nicknameText = (TextView) bindings[3];
        this.storyNameText = (TextView) bindings[4];
        this.setRootTag(root);
        // The first rebind is queued only after every field is assigned.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the single flag bit, meaning a full rebind.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value means pending, including the starting -1 before the constructor
            // runs invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id, and the value is discarded.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are registered, so nothing is reported as changed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the entire rebind here.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because DataBindingUtil builds this class for
        // R.layout.activity_rank_item.
        return (ActivityRankItemBinding) DataBindingUtil.inflate(inflater, R.layout.activity_rank_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRankItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent, the root's XML layout params are not applied until the caller adds
        // the view somewhere.
        return bind(inflater.inflate(R.layout.activity_rank_item, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityRankItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRankItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must still carry the activity_rank_item marker. Any other tag, or the null left
        // by an earlier bind, throws a RuntimeException.
        if (!"layout/activity_rank_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRankItemBinding(bindingComponent, view);
    }
}
