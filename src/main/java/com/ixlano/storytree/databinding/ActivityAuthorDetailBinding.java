/*
 * Exposes the views of the activity_author_detail screen as typed fields: the avatar and tree
 * images, the name, description, fan, follow and published-article texts, the empty-list text and
 * the article list. The static factories inflate the layout or validate an already inflated root,
 * and all of them construct the binding the same way. The constructor collects the views in a
 * single tree walk, clears the root's layout tag, registers this binding on the root and requests
 * a first rebind. With no variables or expressions, each rebind just resets the dirty flag that
 * hasPendingBindings reports.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixlano.storytree.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Holds the views of activity_author_detail. With no variables, the only dirty bit is 1,
 * a full rebind.
 */
public class ActivityAuthorDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives each of the nine listed ids a fixed slot from 1 to 9 in the order put below. The root
     * takes slot 0 through its layout tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final XRecyclerView authorArticleRv;
    @NonNull
    public final ImageView authorAvatar;
    @NonNull
    public final TextView authorDesc;
    @NonNull
    public final TextView authorFans;
    @NonNull
    public final TextView authorFollow;
    @NonNull
    public final TextView authorName;
    @NonNull
    public final TextView authorPubArticle;
    @NonNull
    public final ImageView authorTree;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView noArticle;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.author_avatar, 1);
        sViewsWithIds.put(R.id.author_name, 2);
        sViewsWithIds.put(R.id.author_tree, 3);
        sViewsWithIds.put(R.id.author_desc, 4);
        sViewsWithIds.put(R.id.author_fans, 5);
        sViewsWithIds.put(R.id.author_follow, 6);
        sViewsWithIds.put(R.id.author_pub_article, 7);
        sViewsWithIds.put(R.id.no_article, 8);
        sViewsWithIds.put(R.id.author_article_rv, 9);
    }

    public ActivityAuthorDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 10 is the root plus nine mapped ids. Each cast below reads the slot its id was
        // put into, so the two lists must stay in step.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // The assignments run in field-name order. authorArticleRv reads slot 9 and authorAvatar
        // reads slot 1, as placed in the static block.
        this.authorArticleRv = (XRecyclerView) bindings[9];
        this.authorAvatar = (ImageView) bindings[1];
        this.authorDesc = (TextView) bindings[4];
        this.authorFans = (TextView) bindings[5];
        this.authorFollow = (TextView) bindings[6];
        this.authorName = (TextView) bindings[2];
        this.authorPubArticle = (TextView) bindings[7];
        this.authorTree = (ImageView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout/activity_author_detail_0 tag. Binding this view again through
        // bind would then throw.
        this.mboundView0.setTag(null);
        this.noArticle = (TextView) bindings[8];
        // Records this binding on the root under the library's tag key, separate from the plain
        // tag just cleared.
        this.setRootTag(root);
        // Replaces the starting flags of -1 with 1 and schedules the first pass of
        // executeBindings.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked because the same flags are read in hasPendingBindings and reset in
        // executeBindings on this monitor.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Requested outside the lock, where the library schedules the rebind instead of running it
        // inline.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Both the initial -1 and the 1 set by invalidateAll count as pending, until
            // executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The value is ignored and true is returned for every id, because nothing in this layout
        // reads a variable.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // With no observable objects registered, no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The whole rebind is this reset. No text or image is written from here, so the fields
            // are filled by code elsewhere.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityAuthorDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes on the default component from DataBindingUtil, which is null when none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAuthorDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil mapping activity_author_detail to this class.
        return (ActivityAuthorDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_author_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAuthorDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAuthorDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then sends the root through the same tag check as
        // bind.
        return bind(inflater.inflate(R.layout.activity_author_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAuthorDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAuthorDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the exact tag layout/activity_author_detail_0 passes. A null tag, such as one left
        // on an already bound root, throws with that tag in the message.
        if (!"layout/activity_author_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAuthorDetailBinding(bindingComponent, view);
    }
}
