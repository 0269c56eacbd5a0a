/*
 * Wraps the inflated activity_register layout so callers reach its three EditText fields and three
 * TextViews through final fields instead of view lookups. Every inflate and bind overload funnels
 * into the constructor, which maps the view tree once, fills the fields and requests a first
 * rebind. Nothing is bound to data, so the dirty-flag methods afterwards only set and clear one
 * bit.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixlano.storytree.R;

/**
 * Holds the views of activity_register. With no variables, the only dirty bit is 1,
 * a full rebind.
 */
public class ActivityRegisterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView agreeProtocol;
    @NonNull
    public final TextView finishBtn;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final EditText pwdEt;
    @NonNull
    public final EditText sureCodeEt;
    @NonNull
    public final TextView sureCodeTv;
    @NonNull
    public final EditText telephoneEt;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Each id is keyed to its slot in the array that mapBindings returns; slot 0 is kept for
        // the root, so ids 1 to 6 need an array of 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.telephone_et, 1);
        sViewsWithIds.put(R.id.sure_code_et, 2);
        sViewsWithIds.put(R.id.sure_code_tv, 3);
        sViewsWithIds.put(R.id.pwd_et, 4);
        sViewsWithIds.put(R.id.finish_btn, 5);
        sViewsWithIds.put(R.id.agree_protocol, 6);
    }

    public ActivityRegisterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.agreeProtocol = (TextView) bindings[6];
        this.finishBtn = (TextView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's layout tag means a later call to bind on the same view fails its tag
        // check; setRootTag then records this binding on the root.
        this.mboundView0.setTag(null);
        this.pwdEt = (EditText) bindings[4];
        this.sureCodeEt = (EditText) bindings[2];
        this.sureCodeTv = (TextView) bindings[3];
        this.telephoneEt = (EditText) bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the starting -1, every bit set, with 1, the only bit in use; the lock keeps
            // this write from interleaving with the reads and clears in the other two methods.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist for this layout, so the value is dropped and true comes back for any
        // id.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing needs applying, so clearing the flag is the whole rebind, and
            // hasPendingBindings stays false until invalidateAll runs again.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityRegisterBinding) DataBindingUtil.inflate(inflater, R.layout.activity_register, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with no parent leaves the root without parent layout params; the result then
        // goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.activity_register, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag or one from another layout fails equals and throws, naming the tag found.
        if (!"layout/activity_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterBinding(bindingComponent, view);
    }
}
