/*
 * Binds the xrecyclerview_base layout: the constructor maps its tagged views into final fields,
 * and every static inflate and bind helper ends by building this binding. The layout declares no
 * variables or observables, so invalidateAll only sets the dirty flags and executeBindings only
 * clears them, with no view updates in between. Access to mDirtyFlags is synchronized on the
 * binding.
 */
package com.sylevo.mobile.commonlibrary.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevo.mobile.commonlibrary.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class XrecyclerviewBaseBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the array that mapBindings returns; slot 0 is kept for the
    // root LinearLayout, so the four ids take slots 1 to 4.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header, 1);
    sViewsWithIds.put(R.id.title_prompt, 2);
    sViewsWithIds.put(R.id.base_xrv, 3);
    sViewsWithIds.put(R.id.add_fab, 4);
  }
  @NonNull
  public final FloatingActionButton addFab;
  @NonNull
  public final XRecyclerView baseXrv;
  @NonNull
  public final View header;
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  public final TextView titlePrompt;

  public XrecyclerviewBaseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Five slots: the root plus the four ids above. The casts below depend on these slot numbers
    // matching the map.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.addFab = (FloatingActionButton) bindings[4];
    this.baseXrv = (XRecyclerView) bindings[3];
    this.header = (View) bindings[1];
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the layout tag that bind() checked, before setRootTag stores this binding on the
    // root.
    this.mboundView0.setTag(null);
    this.titlePrompt = (TextView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One dirty bit is enough because there are no variables; any nonzero value makes
        // hasPendingBindings return true until executeBindings runs.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Reads and resets the flags under the lock so that a concurrent invalidateAll is not
        // lost; nothing else is bound.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  private long mDirtyFlags = 0xffffffffffffffffL;
  @NonNull
  public static XrecyclerviewBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static XrecyclerviewBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<XrecyclerviewBaseBinding>inflate(inflater, com.ixlano.storytree.R.layout.xrecyclerview_base, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static XrecyclerviewBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static XrecyclerviewBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and then goes through bind, so the root's tag check still applies.
    return bind(inflater.inflate(com.ixlano.storytree.R.layout.xrecyclerview_base, null, false), bindingComponent);
  }
  @NonNull
  public static XrecyclerviewBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static XrecyclerviewBaseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a root inflated from this layout carries this tag; any other view makes the binding
    // fail at once.
    if (!"layout/xrecyclerview_base_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new XrecyclerviewBaseBinding(bindingComponent, view);
  }
}
