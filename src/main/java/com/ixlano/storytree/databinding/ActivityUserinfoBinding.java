/*
 * Holds typed references to the views of the user info screen, looked up once in the constructor,
 * and has no data variables to bind. The static inflate overloads either inflate the layout
 * through DataBindingUtil, or inflate it detached and hand it to bind, which checks the root's
 * layout tag before constructing. The constructor maps views into slots, links the title bar stub
 * proxy back to this binding, then calls invalidateAll so a first binding pass is scheduled. That
 * pass only forwards to the stub's own binding once the stub has been inflated.
 */
package com.ixlano.storytree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlano.storytree.R;

public class ActivityUserinfoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.titlebar_image, 2);
        sViewsWithIds.put(R.id.back_btn, 3);
        sViewsWithIds.put(R.id.title_tv, 4);
        sViewsWithIds.put(R.id.photographer_riv, 5);
        sViewsWithIds.put(R.id.signature_et, 6);
        sViewsWithIds.put(R.id.nickname_et, 7);
        sViewsWithIds.put(R.id.sex, 8);
        sViewsWithIds.put(R.id.sex_tv, 9);
        sViewsWithIds.put(R.id.birthday, 10);
        sViewsWithIds.put(R.id.birthday_tv, 11);
        sViewsWithIds.put(R.id.like, 12);
        sViewsWithIds.put(R.id.like_tv, 13);
        sViewsWithIds.put(R.id.step_liek_img, 14);
        sViewsWithIds.put(R.id.login_btn, 15);
    }
    // views
    @NonNull
    public final ImageButton backBtn;
    @NonNull
    public final TextView birthday;
    @NonNull
    public final EditText birthdayTv;
    @NonNull
    public final TextView like;
    @NonNull
    public final TextView likeTv;
    @NonNull
    public final Button loginBtn;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView nicknameEt;
    @NonNull
    public final ImageView photographerRiv;
    @NonNull
    public final TextView sex;
    @NonNull
    public final TextView sexTv;
    @NonNull
    public final EditText signatureEt;
    @NonNull
    public final ImageView stepLiekImg;
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final ViewStubProxy titlebarImage;
    @NonNull
    public final Toolbar toolBar;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll runs; 0x1 is the only bit this class sets afterwards.
     */
    private long mDirtyFlags = -1L;

    public ActivityUserinfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 16-entry array of views, indexed by the slots in sViewsWithIds plus slot 0 for
        // the root; the casts below depend on those slot numbers.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.backBtn = (ImageButton) bindings[3];
        this.birthday = (TextView) bindings[10];
        this.birthdayTv = (EditText) bindings[11];
        this.like = (TextView) bindings[12];
        this.likeTv = (TextView) bindings[13];
        this.loginBtn = (Button) bindings[15];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the plain tag of the slot-0 view, which held the layout marker used while
        // mapping.
        this.mboundView0.setTag(null);
        this.nicknameEt = (TextView) bindings[7];
        this.photographerRiv = (ImageView) bindings[5];
        this.sex = (TextView) bindings[8];
        this.sexTv = (TextView) bindings[9];
        this.signatureEt = (EditText) bindings[6];
        this.stepLiekImg = (ImageView) bindings[14];
        this.titleTv = (TextView) bindings[4];
        // The title bar image is a ViewStub, so it is wrapped in a proxy. setContainingBinding
        // lets the proxy tie any binding it gets on inflation back to this one.
        this.titlebarImage = new ViewStubProxy((ViewStub) bindings[2]);
        this.titlebarImage.setContainingBinding(this);
        this.toolBar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because with no variables the single full-refresh bit
                // is the only state.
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
        // No observable fields are registered, so a field change never leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the same lock that invalidateAll uses, so a flag set
        // after this point triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub is inflated with a bound layout; only then are its
        // pending bindings run as part of this pass.
        if (titlebarImage.getBinding() != null) {
            executeBindingsOn(titlebarImage.getBinding());
        }
    }
    @NonNull
    public static ActivityUserinfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUserinfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates under the given parent and lets DataBindingUtil build the binding; the cast
        // relies on the layout resource belonging to this class.
        return (ActivityUserinfoBinding)DataBindingUtil.<ActivityUserinfoBinding>inflate(inflater, com.ixlano.storytree.R.layout.activity_userinfo, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUserinfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and not attached, then goes through bind so the tag check still
        // applies.
        return bind(inflater.inflate(com.ixlano.storytree.R.layout.activity_userinfo, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityUserinfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUserinfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag isn't this layout's marker, for example a root from another
        // layout, and includes the tag it found in the message.
        if (!"layout/activity_userinfo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserinfoBinding(bindingComponent, view);
    }
}
