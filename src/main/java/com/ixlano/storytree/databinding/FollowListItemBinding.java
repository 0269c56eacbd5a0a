/*
 * Binds one row of a follow list: a FollowListBean's nickname and personalized fields are written
 * into the nickname and signature text views, while the avatar and follow views are only exposed
 * as references. Setting the bean through setFollow, or through setVariable with id 2, sets dirty
 * bit 0x1 and requests a rebind; invalidateAll sets bit 0x2. executeBindings swaps the flags to
 * zero under the lock, and if either bit was set it copies both strings to the views, giving both
 * null text when the bean is null.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.FollowListResponse;

public class FollowListItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.avatar, 3);
        sViewsWithIds.put(R.id.follow, 4);
    }
    // views
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView follow;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView nickname;
    @NonNull
    public final TextView signature;
    // variables
    @Nullable
    private FollowListResponse.FollowListBean mFollow;
    /**
     * Starts with all bits set, so a pass counts as pending from construction.
     */
    private long mDirtyFlags = -1L;

    public FollowListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.avatar = (ImageView) bindings[3];
        this.follow = (TextView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nickname = (TextView) bindings[1];
        this.nickname.setTag(null);
        this.signature = (TextView) bindings[2];
        // Nickname and signature were located by layout tags during mapping; their plain tags are
        // cleared after they are stored.
        this.signature.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit, while 0x1 marks a new bean; both are tested by the
                // same 0x3 mask.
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
        // Only id 2 is accepted, and a value of the wrong type throws a ClassCastException at the
        // cast. Any other id returns false and stores nothing.
        if (2 == variableId) {
            setFollow((FollowListResponse.FollowListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFollow(@Nullable FollowListResponse.FollowListBean Follow) {
        // The bean is stored before the dirty bit is set, so the requested pass reads the new
        // value.
        this.mFollow = Follow;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 2 that setVariable accepts.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public FollowListResponse.FollowListBean getFollow() {
        return mFollow;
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
        java.lang.String followNickname = null;
        java.lang.String followPersonalized = null;
        com.ixlano.storytree.bean.FollowListResponse.FollowListBean follow = mFollow;

        // Either bit triggers the update. For example, with flags 0x1 after a setFollow, 0x1 & 0x3
        // = 0x1, which is nonzero, so both fields are read.
        if ((dirtyFlags & 0x3L) != 0) {

                if (follow != null) {
                    // read follow.nickname and follow.personalized
                    followNickname = follow.nickname;
                    // The signature view shows the bean's personalized field.
                    followPersonalized = follow.personalized;
                }
        }
        // Same test as above, so the views are written only on a pass where the fields were just
        // read.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.nickname, followNickname);
            TextViewBindingAdapter.setText(this.signature, followPersonalized);
        }
    }
    @NonNull
    public static FollowListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FollowListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates under the given parent through DataBindingUtil; the cast relies on the follow
        // item layout mapping to this class.
        return (FollowListItemBinding)DataBindingUtil.<FollowListItemBinding>inflate(inflater, com.ixlano.storytree.R.layout.follow_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FollowListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FollowListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, then passes through bind and its tag check.
        return bind(inflater.inflate(com.ixlano.storytree.R.layout.follow_list_item, null, false), bindingComponent);
    }
    @NonNull
    public static FollowListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FollowListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the view's tag isn't this layout's marker, including the tag it found in the
        // message.
        if (!"layout/follow_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FollowListItemBinding(bindingComponent, view);
    }
}
