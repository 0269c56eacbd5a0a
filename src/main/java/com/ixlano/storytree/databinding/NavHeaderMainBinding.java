/*
 * Holds direct references to the views of the navigation header: the avatar, the login prompt, the
 * logged-in block and the profile counters. The static factories either inflate nav_header_main or
 * wrap an existing root, and every one of them ends in the constructor. The constructor maps all
 * views once, then marks the binding dirty and schedules a pass. No view is driven by data, so the
 * pass only clears the dirty flag, and this class never switches clickLogin or hasLoginLl itself.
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

public class NavHeaderMainBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.menu_avatar_iv, 1);
        sViewsWithIds.put(R.id.click_login, 2);
        sViewsWithIds.put(R.id.has_login_ll, 3);
        sViewsWithIds.put(R.id.nickname, 4);
        sViewsWithIds.put(R.id.experience_value, 5);
        sViewsWithIds.put(R.id.product_tv, 6);
        sViewsWithIds.put(R.id.follow_tv, 7);
        sViewsWithIds.put(R.id.fans_tv, 8);
    }
    @NonNull
    public final TextView clickLogin;
    @NonNull
    public final TextView experienceValue;
    @NonNull
    public final TextView fansTv;
    @NonNull
    public final TextView followTv;
    @NonNull
    public final LinearLayout hasLoginLl;
    @NonNull
    public final LinearLayout header;
    @NonNull
    public final ImageView menuAvatarIv;
    @NonNull
    public final TextView nickname;
    @NonNull
    public final TextView productTv;
    /**
     * Starts at -1 so the binding counts as pending until the first executeBindings zeroes it.
     */
    private long mDirtyFlags = -1;
    public NavHeaderMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 9 slots: the header root plus the eight id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.clickLogin = (TextView) bindings[2];
        this.experienceValue = (TextView) bindings[5];
        this.fansTv = (TextView) bindings[8];
        this.followTv = (TextView) bindings[7];
        this.hasLoginLl = (LinearLayout) bindings[3];
        this.header = (LinearLayout) bindings[0];
        // Clears the marker tag that let mapBindings find the root.
        this.header.setTag(null);
        this.menuAvatarIv = (ImageView) bindings[1];
        this.nickname = (TextView) bindings[4];
        this.productTv = (TextView) bindings[6];
        // Stores this binding on the root view so it can be retrieved from the view. invalidateAll
        // comes last because it schedules a pass over the fields assigned above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit suffices because the layout declares no variables.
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
        // unused
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock that invalidateAll also holds means
        // hasPendingBindings returns false once this pass has run.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, the library inflates and binds in one step, and attachToRoot decides
        // whether the header is added to root.
        return (NavHeaderMainBinding)DataBindingUtil.<NavHeaderMainBinding>inflate(inflater, R.layout.nav_header_main, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attaching, then passes through the tag check in bind.
        return bind(inflater.inflate(R.layout.nav_header_main, null, false), bindingComponent);
    }
    @NonNull
    public static NavHeaderMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NavHeaderMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged layout/nav_header_main_0 is accepted. Any other view, including one
        // with no tag, fails with its actual tag in the message.
        if (!"layout/nav_header_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NavHeaderMainBinding(bindingComponent, view);
    }
}
