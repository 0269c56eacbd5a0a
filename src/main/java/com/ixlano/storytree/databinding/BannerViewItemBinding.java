/*
 * Holds typed references to the root and five text views of one banner item layout, found once in
 * the constructor. It has no data variables, so executeBindings only clears the dirty flags. A
 * caller gets an instance by inflating through one of the static inflate overloads, or by passing
 * an already inflated view to bind, which checks the root's layout tag first.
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

public class BannerViewItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.version, 2);
        sViewsWithIds.put(R.id.author, 3);
        sViewsWithIds.put(R.id.time, 4);
        sViewsWithIds.put(R.id.content, 5);
    }
    // views
    @NonNull
    public final TextView author;
    @NonNull
    public final TextView content;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView version;
    /**
     * All bits are set at creation, so hasPendingBindings stays true until the first
     * executeBindings clears the flags.
     */
    private long mDirtyFlags = -1L;

    public BannerViewItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The casts below depend on each view sitting at the slot given in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.author = (TextView) bindings[3];
        this.content = (TextView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the plain tag of the slot-0 view, which held the layout marker used while
        // mapping.
        this.mboundView0.setTag(null);
        this.time = (TextView) bindings[4];
        this.title = (TextView) bindings[1];
        this.version = (TextView) bindings[2];
        setRootTag(root);
        // Schedules the first binding pass, which has no view updates to apply.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Only consumes the flags under the lock; no view is written.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static BannerViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BannerViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates under the given parent through DataBindingUtil; the cast relies on the banner
        // item layout mapping to this class.
        return (BannerViewItemBinding)DataBindingUtil.<BannerViewItemBinding>inflate(inflater, com.ixlano.storytree.R.layout.banner_view_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BannerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BannerViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, then runs bind so the tag check applies here too.
        return bind(inflater.inflate(com.ixlano.storytree.R.layout.banner_view_item, null, false), bindingComponent);
    }
    @NonNull
    public static BannerViewItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BannerViewItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the view's tag isn't this layout's marker, including the tag it found in the
        // message.
        if (!"layout/banner_view_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BannerViewItemBinding(bindingComponent, view);
    }
}
