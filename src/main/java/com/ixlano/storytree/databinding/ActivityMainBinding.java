/*
 * Exposes the main screen's views as typed fields, including the drawer root, the banner, the
 * recent-story list and the award panel. The constructor fills the fields from a 13-slot array
 * that mapBindings builds with the static id-to-slot table. The static factories either inflate
 * the activity_main layout or check the tag on an existing root before building an instance. The
 * class holds no variables or expressions, so its rebind cycle only sets and clears one flag under
 * the instance lock.
 */
package com.ixlano.storytree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixlano.storytree.R;
import com.ixlano.storytree.banner.BannerView;

/**
 * Holds the views of activity_main. With no variables, the only dirty bit is 1,
 * a full rebind.
 */
public class ActivityMainBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView allTv;
    @NonNull
    public final ImageView awardIv;
    @NonNull
    public final LinearLayout awardLl;
    @NonNull
    public final BannerView banner;
    @NonNull
    public final ImageView closeAwardIv;
    /**
     * This is the layout root itself: it comes from slot 0 and, unlike the root in the other
     * screens, it is public, so callers can drive the drawer directly.
     */
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final ImageView fab;
    @NonNull
    public final ImageView loginFlagIv;
    @NonNull
    public final LinearLayout navView;
    @NonNull
    public final RecyclerView recentStoryRv;
    @NonNull
    public final TextView searchEt;
    @NonNull
    public final ImageView userAvatar;
    @NonNull
    public final TextView writingJingxuan;
    // runtime
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slots 1 to 12 follow the order of the puts. For example, recent_story_rv is 7, so the
        // constructor casts bindings[7] to RecyclerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_avatar, 1);
        sViewsWithIds.put(R.id.login_flag_iv, 2);
        sViewsWithIds.put(R.id.search_et, 3);
        sViewsWithIds.put(R.id.banner, 4);
        sViewsWithIds.put(R.id.writing_jingxuan, 5);
        sViewsWithIds.put(R.id.all_tv, 6);
        sViewsWithIds.put(R.id.recent_story_rv, 7);
        sViewsWithIds.put(R.id.fab, 8);
        sViewsWithIds.put(R.id.award_ll, 9);
        sViewsWithIds.put(R.id.close_award_iv, 10);
        sViewsWithIds.put(R.id.award_iv, 11);
        sViewsWithIds.put(R.id.nav_view, 12);
    }

    public ActivityMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 13 is one slot for the root plus the twelve mapped ids. A cast throws ClassCastException
        // if the layout's view at that id has a different type, such as a non-BannerView at the
        // banner id.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.allTv = (TextView) bindings[6];
        this.awardIv = (ImageView) bindings[11];
        this.awardLl = (LinearLayout) bindings[9];
        this.banner = (BannerView) bindings[4];
        this.closeAwardIv = (ImageView) bindings[10];
        this.drawerLayout = (DrawerLayout) bindings[0];
        // Clears the layout marker on the root so a later bind call on this view is rejected.
        this.drawerLayout.setTag(null);
        this.fab = (ImageView) bindings[8];
        this.loginFlagIv = (ImageView) bindings[2];
        this.navView = (LinearLayout) bindings[12];
        this.recentStoryRv = (RecyclerView) bindings[7];
        this.searchEt = (TextView) bindings[3];
        this.userAvatar = (ImageView) bindings[1];
        this.writingJingxuan = (TextView) bindings[5];
        this.setRootTag(root);
        // Runs last, after every final field is assigned, so the rebind it schedules never sees an
        // unset field.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Writes happen under this lock, and hasPendingBindings reads under it too, so the
            // 64-bit flag is seen consistently across threads.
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
        // Accepts any variableId without keeping the object.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The base constructor was given 0 observable fields, so there is no field id this method
        // could match, and it always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view updates happen here; the only effect is that pending work reads as done.
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil choosing this class for R.layout.activity_main.
        return (ActivityMainBinding) DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Goes through bind, so the same tag check applies to the freshly inflated root.
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not the activity_main marker, including null and a root
        // already bound once.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
}
