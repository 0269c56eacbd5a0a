/*
 * Binds a share_dialog tree, a LinearLayout root holding five TextViews, four of them share
 * options and one cancelTv, and exposes each TextView as a field. The constructor pulls the views
 * out of a six-slot array that mapBindings fills by view id, clears the root tag and marks the
 * binding dirty. Nothing is ever bound into the views, so click handling and text are left to
 * callers. Every inflate and bind overload ends in that constructor, and the bind path first
 * checks the root's layout tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixlano.storytree.R;

/**
 * Holds the views of share_dialog. With no variables, the only dirty bit is 1,
 * a full rebind.
 */
public class ShareDialogBinding extends ViewDataBinding {
    /**
     * null because share_dialog includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot order follows these puts: view_share_weixin 1, view_share_weixinfriend 2, view_share_qq
     * 3, share_qqzone 4 and cancel_tv 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView cancelTv;
    /**
     * The root is only reachable through getRoot(), since this field is private.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView shareQqzone;
    @NonNull
    public final TextView viewShareQq;
    @NonNull
    public final TextView viewShareWeixin;
    @NonNull
    public final TextView viewShareWeixinfriend;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_share_weixin, 1);
        sViewsWithIds.put(R.id.view_share_weixinfriend, 2);
        sViewsWithIds.put(R.id.view_share_qq, 3);
        sViewsWithIds.put(R.id.share_qqzone, 4);
        sViewsWithIds.put(R.id.cancel_tv, 5);
    }

    public ShareDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 plus five id-keyed views. A slot number missing from this range
        // would leave its field null.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // cancelTv reads slot 5, matching the last put in the static block. The assignments follow
        // field names, not slots.
        this.cancelTv = (TextView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's binding tag, so the same root can't be passed to bind again.
        this.mboundView0.setTag(null);
        this.shareQqzone = (TextView) bindings[4];
        this.viewShareQq = (TextView) bindings[3];
        this.viewShareWeixin = (TextView) bindings[1];
        this.viewShareWeixinfriend = (TextView) bindings[2];
        // Attaches the binding to the root so it can be found from the view.
        this.setRootTag(root);
        // The flag goes from -1 to 1, and a rebind is queued.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 1 is the only bit used and stands for a full rebind.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The initial -1 and the value 1 both report as pending, and only 0 does not.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and ignores the value, because the layout declares none.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Returns false, so no observed change ever dirties this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Marks the binding clean without touching any view.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil performs the inflation and binding; the cast relies on it creating this
        // class for share_dialog.
        return (ShareDialogBinding) DataBindingUtil.inflate(inflater, R.layout.share_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The tree is inflated detached, with no parent, and then validated and wrapped by bind.
        return bind(inflater.inflate(R.layout.share_dialog, null, false), bindingComponent);
    }

    @NonNull
    public static ShareDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShareDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws if the root is untagged or tagged for another layout, and the message shows the
        // tag that was found.
        if (!"layout/share_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShareDialogBinding(bindingComponent, view);
    }
}
