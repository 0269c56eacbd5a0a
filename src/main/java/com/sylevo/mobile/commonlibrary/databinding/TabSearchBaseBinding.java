/*
 * Binds the tab_search_base layout, with its toolbar, tabs, pager and search panel, to typed view
 * fields. The constructor makes one mapBindings walk over the tree and casts each slot into a
 * field; the root RelativeLayout stays private as mboundView0. No binding variables or observed
 * fields exist, so the bind pass only swaps the dirty flag. The static inflate and bind overloads
 * either pass through DataBindingUtil.inflate or check the root tag before building the binding.
 */
package com.sylevo.mobile.commonlibrary.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sylevo.mobile.commonlibrary.R;

public class TabSearchBaseBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no include slots because tab_search_base includes no other layouts.
        sIncludes = null;
        // Slot numbers run from 1 to 14, with 0 left for the root; the 15 given to mapBindings
        // counts all slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tabs, 2);
        sViewsWithIds.put(R.id.pager, 3);
        sViewsWithIds.put(R.id.view_search, 4);
        sViewsWithIds.put(R.id.marker_progress, 5);
        sViewsWithIds.put(R.id.listContainer, 6);
        sViewsWithIds.put(R.id.card_search, 7);
        sViewsWithIds.put(R.id.linearLayout_search, 8);
        sViewsWithIds.put(R.id.image_search_back, 9);
        sViewsWithIds.put(R.id.edit_text_search, 10);
        sViewsWithIds.put(R.id.clearSearch, 11);
        sViewsWithIds.put(R.id.line_divider, 12);
        sViewsWithIds.put(R.id.listView, 13);
        sViewsWithIds.put(R.id.toolbar_shadow, 14);
    }

    @NonNull
    public final CardView cardSearch;
    @NonNull
    public final ImageView clearSearch;
    @NonNull
    public final EditText editTextSearch;
    @NonNull
    public final ImageView imageSearchBack;
    @NonNull
    public final View lineDivider;
    @NonNull
    public final LinearLayout linearLayoutSearch;
    /**
     * listContainer (slot 6) and listView (slot 13) are both ListViews; each field is tied to its
     * own view ID.
     */
    @NonNull
    public final ListView listContainer;
    @NonNull
    public final ListView listView;
    @NonNull
    public final ProgressBar markerProgress;
    /**
     * The root view is kept private because its ID is not registered in sViewsWithIds.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final View toolbarShadow;
    @NonNull
    public final RelativeLayout viewSearch;
    /**
     * Set to -1 so every bit starts dirty until invalidateAll below sets the one real flag.
     */
    private long mDirtyFlags = -1;

    public TabSearchBaseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class that no observable fields are tracked.
        super(bindingComponent, root, 0);
        // Example: edit_text_search is registered as 10, so the EditText is found in bindings[10]
        // and becomes editTextSearch.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.cardSearch = (CardView) bindings[7];
        this.clearSearch = (ImageView) bindings[11];
        this.editTextSearch = (EditText) bindings[10];
        this.imageSearchBack = (ImageView) bindings[9];
        this.lineDivider = (View) bindings[12];
        this.linearLayoutSearch = (LinearLayout) bindings[8];
        this.listContainer = (ListView) bindings[6];
        this.listView = (ListView) bindings[13];
        this.markerProgress = (ProgressBar) bindings[5];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Removes the layout marker tag from the root after mapping, so the marker that bind
        // checked is gone.
        this.mboundView0.setTag(null);
        this.pager = (ViewPager) bindings[3];
        this.tabs = (TabLayout) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        this.toolbarShadow = (View) bindings[14];
        this.viewSearch = (RelativeLayout) bindings[4];
        // Attaches this binding to the root so DataBindingUtil.getBinding returns it for this
        // view.
        setRootTag(root);
        // Schedules the first bind pass, which has nothing to bind here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the single flag listed in the flag mapping at the end.
            mDirtyFlags = 0x1L;
        }
        // The pass runs later through executeBindings rather than inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flag is read under the same lock that executeBindings uses to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Always returns true whatever the id; no variable value is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no cases, because the layout observes no fields.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the flags atomically; a later invalidateAll sets them again for
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static TabSearchBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TabSearchBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because DataBindingUtil builds the binding class tied to tab_search_base.
        return (TabSearchBaseBinding)DataBindingUtil.inflate(inflater, com.sylevo.mobile.commonlibrary.R.layout.tab_search_base, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TabSearchBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the overload with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TabSearchBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and validates the result through bind.
        return bind(inflater.inflate(com.sylevo.mobile.commonlibrary.R.layout.tab_search_base, null, false), bindingComponent);
    }
    @NonNull
    public static TabSearchBaseBinding bind(@NonNull View view) {
        // Delegates to the overload with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TabSearchBaseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of a tab_search_base inflation carries this tag; any other view throws a
        // RuntimeException that shows the tag found.
        if (!"layout/tab_search_base_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Builds the binding, which maps the views and schedules the first pass.
        return new TabSearchBaseBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
