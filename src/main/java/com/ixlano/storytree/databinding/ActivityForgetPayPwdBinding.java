/*
 * Exposes as fields the activity_forget_pay_pwd layout's four EditTexts (telephone_et,
 * sure_pwd_et, new_pay_pwd_et and confirm_pwd_et) and its TextViews sure_code_tv and next_btn.
 * Inflating through an inflate overload, or passing a tagged root to bind, leads to the
 * constructor. The constructor maps the views by id into seven slots and takes each field from its
 * own slot. Nothing is bound to data: invalidateAll marks the binding dirty and requests a rebind,
 * executeBindings only clears the flag, and hasPendingBindings reads it.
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
 * Holds the views of activity_forget_pay_pwd. With no variables, the only dirty bit is 1,
 * a full rebind.
 */
public class ActivityForgetPayPwdBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText confirmPwdEt;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final EditText newPayPwdEt;
    @NonNull
    public final TextView nextBtn;
    @NonNull
    public final TextView sureCodeTv;
    @NonNull
    public final EditText surePwdEt;
    @NonNull
    public final EditText telephoneEt;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow the put order, telephone_et 1 to next_btn 6, with the root at 0; that is
        // why mapBindings is asked for 7.
        sViewsWithIds.put(R.id.telephone_et, 1);
        sViewsWithIds.put(R.id.sure_pwd_et, 2);
        sViewsWithIds.put(R.id.sure_code_tv, 3);
        sViewsWithIds.put(R.id.new_pay_pwd_et, 4);
        sViewsWithIds.put(R.id.confirm_pwd_et, 5);
        sViewsWithIds.put(R.id.next_btn, 6);
    }

    public ActivityForgetPayPwdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots cover indexes 0 to 6, the highest one read below; the casts throw
        // ClassCastException if a layout view has another type.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.confirmPwdEt = (EditText) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // After mapping, the root's layout tag is cleared, so the static bind no longer accepts
        // this view.
        this.mboundView0.setTag(null);
        this.newPayPwdEt = (EditText) bindings[4];
        this.nextBtn = (TextView) bindings[6];
        this.sureCodeTv = (TextView) bindings[3];
        this.surePwdEt = (EditText) bindings[2];
        this.telephoneEt = (EditText) bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites whatever was there, including the initial -1, with the single full-rebind
            // bit.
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
        // Accepts any id and value and keeps neither; no flag changes and true is returned.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zero here is what turns hasPendingBindings false until the next invalidateAll.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityForgetPayPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityForgetPayPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityForgetPayPwdBinding) DataBindingUtil.inflate(inflater, R.layout.activity_forget_pay_pwd, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityForgetPayPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityForgetPayPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent and no attachment yields a free-standing root, which bind
        // then checks.
        return bind(inflater.inflate(R.layout.activity_forget_pay_pwd, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityForgetPayPwdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityForgetPayPwdBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag is null or names another layout throws, with the found tag in the
        // message.
        if (!"layout/activity_forget_pay_pwd_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityForgetPayPwdBinding(bindingComponent, view);
    }
}
