/*
 * Binds the story comment list screen's layout: it finds the root RelativeLayout, a recycler view,
 * an empty-state prompt and two included layouts, and exposes them as fields. It holds no
 * variables of its own, so its dirty bits record only a full invalidation or a change reported by
 * either include. A rebind, scheduled through requestRebind, takes and zeroes those bits under the
 * lock, then runs the pending bindings of the bottom bar and then the comment edit layout.
 * Instances come from the static inflate and bind methods, and bind rejects a root whose tag names
 * another layout.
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixlano.storytree.R;

public class ActivityStoryCommentListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final CommentInputBottomLayoutBinding bottomBar;
    @Nullable
    public final CommentEditLayoutBinding commentEdit;
    @NonNull
    public final XRecyclerView commentRv;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView noCommentPrompt;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        // Five slots: index 0 is the root, 1 and 2 are the included layouts attached under the
        // root, and 3 and 4 are the views found by id. The same count is passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"comment_input_bottom_layout", "comment_edit_layout"}, new int[]{1, 2}, new int[]{R.layout.comment_input_bottom_layout, R.layout.comment_edit_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comment_rv, 3);
        sViewsWithIds.put(R.id.no_comment_prompt, 4);
    }

    public ActivityStoryCommentListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of local observed fields, matching the localFieldId values 0 and 1
        // that onFieldChange routes to the two includes.
        super(bindingComponent, root, 2);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.bottomBar = (CommentInputBottomLayoutBinding) bindings[1];
        // Registers the include as a child so it is rebound with this binding; both includes must
        // be assigned before invalidateAll, which dereferences them.
        this.setContainedBinding(this.bottomBar);
        this.commentEdit = (CommentEditLayoutBinding) bindings[2];
        this.setContainedBinding(this.commentEdit);
        this.commentRv = (XRecyclerView) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag used to locate the root during mapBindings; setRootTag below then links
        // the root view to this binding.
        this.mboundView0.setTag(null);
        this.noCommentPrompt = (TextView) bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 means rebind everything; bits 1 and 2 are kept for changes in bottomBar and
            // commentEdit.
            this.mDirtyFlags = 4L;
        }
        // Both includes are invalidated too, so a full rebind reaches the child layouts.
        this.bottomBar.invalidateAll();
        this.commentEdit.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any dirty bit here is enough; only when there is none are the includes asked,
            // outside the lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return bottomBar.hasPendingBindings() || commentEdit.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables; every id is accepted and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // localFieldId follows the count given to the superclass: 0 is bottomBar, 1 is
        // commentEdit, and any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeBottomBar((CommentInputBottomLayoutBinding) object, fieldId);
            case 1:
                return onChangeCommentEdit((CommentEditLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBottomBar(CommentInputBottomLayoutBinding BottomBar, int fieldId) {
        // fieldId 0 is a change to the included binding as a whole; only then is bit 1 set and
        // true returned, which asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCommentEdit(CommentEditLayoutBinding CommentEdit, int fieldId) {
        // Same rule as onChangeBottomBar, using bit 2 for the comment edit include.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and zeroed together, so a change flagged while bindings run lands in the
        // fresh zero value and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Only the includes carry work, so each is executed in turn whichever bit was set.
        executeBindingsOn(this.bottomBar);
        executeBindingsOn(this.commentEdit);
    }

    @NonNull
    public static ActivityStoryCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStoryCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates and binds in one step; attachToRoot decides
        // whether the result is added to root.
        return (ActivityStoryCommentListBinding) DataBindingUtil.inflate(inflater, R.layout.activity_story_comment_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityStoryCommentListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStoryCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Without a parent the view is inflated detached and passed through bind, which also
        // checks its tag.
        return bind(inflater.inflate(R.layout.activity_story_comment_list, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityStoryCommentListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStoryCommentListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from this layout carries the tag 'layout/activity_story_comment_list_0'; any
        // other tag, null included, fails the equals test and throws a RuntimeException.
        if (!"layout/activity_story_comment_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStoryCommentListBinding(bindingComponent, view);
    }
}
