/*
 * Binds one comment row: a CommentListBean's nickname and content are written into two text views,
 * while the avatar, time and reply list are only exposed as references. A caller sets the bean
 * through setCommentBean, or through setVariable with id 1, which sets dirty bit 0x1 and requests
 * a rebind; invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the lock.
 * If either bit is set, it reads both strings from the bean and pushes them to the views, and a
 * null bean gives both views null text.
 */
package com.ixlano.storytree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.CommentListResponse;

public class CommentListItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.comment_user_avatar, 3);
        sViewsWithIds.put(R.id.comment_time, 4);
        sViewsWithIds.put(R.id.reply_rv, 5);
    }
    // views
    @NonNull
    public final TextView commentContent;
    @NonNull
    public final TextView commentTime;
    @NonNull
    public final ImageView commentUserAvatar;
    @NonNull
    public final TextView commentUserName;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RecyclerView replyRv;
    // variables
    @Nullable
    private CommentListResponse.CommentListBean mCommentBean;
    /**
     * Starts with all bits set, so the binding counts as pending before the first pass.
     */
    private long mDirtyFlags = -1L;

    public CommentListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.commentContent = (TextView) bindings[2];
        // The content and user name views were found through layout tags during mapping; their
        // plain tags are cleared once they are stored.
        this.commentContent.setTag(null);
        this.commentTime = (TextView) bindings[4];
        this.commentUserAvatar = (ImageView) bindings[3];
        this.commentUserName = (TextView) bindings[1];
        this.commentUserName.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.replyRv = (RecyclerView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full refresh, separate from 0x1 for the bean. Assigning
                // replaces any pending 0x1, but executeBindings tests both bits with one mask, so
                // the views are still updated.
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
        // Id 1 is the only accepted variable, and a value of another type fails at the cast with a
        // ClassCastException. Any other id stores nothing and returns false.
        if (1 == variableId) {
            setCommentBean((CommentListResponse.CommentListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommentBean(@Nullable CommentListResponse.CommentListBean CommentBean) {
        // The field is written before the dirty bit is set, so a pass that this call triggers sees
        // the new bean.
        this.mCommentBean = CommentBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners with the same id 1 that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public CommentListResponse.CommentListBean getCommentBean() {
        return mCommentBean;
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
        java.lang.String commentBeanNickname = null;
        java.lang.String commentBeanContent = null;
        com.ixlano.storytree.bean.CommentListResponse.CommentListBean commentBean = mCommentBean;

        // The mask 0x3 covers both the bean bit and the full-refresh bit. For example, after the
        // constructor (0x2) and a setCommentBean (0x1) the flags are 0x3, and a single pass
        // updates both views once.
        if ((dirtyFlags & 0x3L) != 0) {

                if (commentBean != null) {
                    // read commentBean.nickname
                    commentBeanNickname = commentBean.nickname;
                    // read commentBean.content
                    commentBeanContent = commentBean.content;
                }
        }
        // Same condition as the read above, so the strings are only pushed right after they were
        // read.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.commentContent, commentBeanContent);
            TextViewBindingAdapter.setText(this.commentUserName, commentBeanNickname);
        }
    }
    @NonNull
    public static CommentListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CommentListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates under the given parent through DataBindingUtil; the cast relies on the comment
        // item layout mapping to this class.
        return (CommentListItemBinding)DataBindingUtil.<CommentListItemBinding>inflate(inflater, com.ixlano.storytree.R.layout.comment_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CommentListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CommentListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, then runs bind so the tag check applies.
        return bind(inflater.inflate(com.ixlano.storytree.R.layout.comment_list_item, null, false), bindingComponent);
    }
    @NonNull
    public static CommentListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CommentListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the view's tag isn't this layout's marker, including the tag it found in the
        // message.
        if (!"layout/comment_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentListItemBinding(bindingComponent, view);
    }
}
