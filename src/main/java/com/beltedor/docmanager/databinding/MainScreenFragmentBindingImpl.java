/*
 * Builds the main_screen_fragment binding: mapBindings walks the view tree once into a nine-slot
 * array, the constructor casts slots 1 to 8 to the named fields and keeps the CoordinatorLayout
 * root from slot 0, then marks the binding dirty. There are no variables or expressions, so
 * executeBindings only clears the dirty flag, and setVariable and onFieldChange do nothing.
 */
package com.beltedor.docmanager.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltedor.docmanager.R;

public class MainScreenFragmentBindingImpl extends MainScreenFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot 0 is the root, found by its tag layout/main_screen_fragment_0.
    sViewsWithIds.put(R.id.appBarLayout, 1);
    sViewsWithIds.put(R.id.default_toolbar, 2);
    sViewsWithIds.put(R.id.searchToolbar, 3);
    sViewsWithIds.put(R.id.chipScroll, 4);
    sViewsWithIds.put(R.id.recyclerView, 5);
    sViewsWithIds.put(R.id.progressCircular, 6);
    sViewsWithIds.put(R.id.nofilesIcon, 7);
    sViewsWithIds.put(R.id.nofilesText, 8);
  }
  // views
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

  public MainScreenFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the root and the eight ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private MainScreenFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow field names, not slots: appBarLayout 1, chipScroll 4, defaultToolbar 2,
    // nofilesIcon 7, nofilesText 8, progressCircular 6, recyclerView 5, searchToolbar 3. Both
    // toolbars are MaterialToolbars, so swapping slots 2 and 3 would not fail the casts.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (android.widget.HorizontalScrollView) bindings[4]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.ProgressBar) bindings[6]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[3]
        );
    this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    // Clears the root's layout tag after it has found slot 0.
    this.mboundView0.setTag(null);
    setRootTag(root);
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
            // Still true right after construction, until the scheduled rebind runs.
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
