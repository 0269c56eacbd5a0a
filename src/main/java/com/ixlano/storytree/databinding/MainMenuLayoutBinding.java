/*
 * Holds direct references to every view in main_menu_layout so callers can reach each menu entry
 * without looking views up by id. Every static factory ends in the constructor. Factories that get
 * a parent or a component pass through the library, and the others go through bind, which checks
 * the root tag before constructing. The constructor maps all views in one pass, then marks the
 * binding dirty and schedules a rebind. No view here is driven by data, so the dirty flag only
 * records whether that first pass has run.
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

public class MainMenuLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.my_account, 1);
        sViewsWithIds.put(R.id.my_collect, 2);
        sViewsWithIds.put(R.id.my_activity, 3);
        sViewsWithIds.put(R.id.my_message, 4);
        sViewsWithIds.put(R.id.message_count, 5);
        sViewsWithIds.put(R.id.my_draft, 6);
        sViewsWithIds.put(R.id.setting, 7);
        sViewsWithIds.put(R.id.day_night, 8);
    }
    @NonNull
    public final TextView dayNight;
    @NonNull
    public final RelativeLayout menu;
    @NonNull
    public final TextView messageCount;
    @NonNull
    public final RelativeLayout myAccount;
    @NonNull
    public final RelativeLayout myActivity;
    @NonNull
    public final RelativeLayout myCollect;
    @NonNull
    public final RelativeLayout myDraft;
    @NonNull
    public final RelativeLayout myMessage;
    @NonNull
    public final TextView setting;
    /**
     * Starts at -1, with all bits set, so the binding reports pending work until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1;
    public MainMenuLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 9 is the slot count: the root plus the eight id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.dayNight = (TextView) bindings[8];
        this.menu = (RelativeLayout) bindings[0];
        // Clears the tag that marked the root for mapBindings, since the marker is not needed once
        // mapping is done.
        this.menu.setTag(null);
        this.messageCount = (TextView) bindings[5];
        this.myAccount = (RelativeLayout) bindings[1];
        this.myActivity = (RelativeLayout) bindings[3];
        this.myCollect = (RelativeLayout) bindings[2];
        this.myDraft = (RelativeLayout) bindings[6];
        this.myMessage = (RelativeLayout) bindings[4];
        this.setting = (TextView) bindings[7];
        // Stores this binding on the root view so it can be found again from the view.
        // invalidateAll must come after the fields are assigned because it schedules a pass over
        // them.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because this layout has no variables to track separately.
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
        // Reading and zeroing the flags under the same lock that invalidateAll uses means
        // hasPendingBindings returns false after this pass until the next invalidate.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    @NonNull
    public static MainMenuLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MainMenuLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, the library inflates and binds in one step, and attachToRoot decides
        // whether the new view is added to root.
        return (MainMenuLayoutBinding)DataBindingUtil.<MainMenuLayoutBinding>inflate(inflater, R.layout.main_menu_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MainMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MainMenuLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.main_menu_layout, null, false), bindingComponent);
    }
    @NonNull
    public static MainMenuLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MainMenuLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries the tag layout/main_menu_layout_0. Any other view,
        // including one with no tag, fails here, and the message shows its actual tag.
        if (!"layout/main_menu_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainMenuLayoutBinding(bindingComponent, view);
    }
}
