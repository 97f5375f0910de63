/*
 * Concrete settings_fragment binding. Its public constructor has mapBindings collect eight views,
 * the root plus seven id'd views, into an array indexed by sViewsWithIds. The private constructor
 * casts each slot into the parent's fields, tags the root and marks the binding dirty. A
 * SettingsViewModel can be stored through setViewModel or through setVariable with id 1, but
 * executeBindings writes nothing to the views and only clears the dirty flags.
 */
package com.beltedor.docmanager.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltedor.docmanager.R;

public class SettingsFragmentBindingImpl extends SettingsFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Each value is a bindings[] slot; for example dark_mode_switch at 4 is the argument cast to
    // MaterialTextView below.
    sViewsWithIds.put(R.id.appBarLayout, 1);
    sViewsWithIds.put(R.id.default_toolbar, 2);
    sViewsWithIds.put(R.id.more_info_switch, 3);
    sViewsWithIds.put(R.id.dark_mode_switch, 4);
    sViewsWithIds.put(R.id.no_type_switch, 5);
    sViewsWithIds.put(R.id.hidden_folders_switch, 6);
    sViewsWithIds.put(R.id.darkModeCheck, 7);
  }

  public SettingsFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size 8 is the root at slot 0 plus the seven entries above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private SettingsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order follows the parent constructor: slot 1 app bar, 7 check icon, 4 dark-mode
    // text, 2 toolbar, 6 hidden-folders switch, 0 root, 3 more-info switch, 5 no-type switch.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (android.widget.ImageView) bindings[7]
        , (com.google.android.material.textview.MaterialTextView) bindings[4]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
        , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[3]
        , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[5]
        );
    // mainLayout is slot 0, the root view itself.
    this.mainLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x2 is set, not the viewModel bit, yet any nonzero value still makes
        // hasPendingBindings return true.
        mDirtyFlags = 0x2L;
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
    // Any other id returns false, so the caller can tell the variable is not part of this layout.
    // A null variable passes the cast, and an object of any other type throws ClassCastException.
    if (1 == variableId) {
      setViewModel((com.beltedor.docmanager.settings.SettingsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.beltedor.docmanager.settings.SettingsViewModel ViewModel) {
    // Stores the reference without touching mDirtyFlags or requesting a rebind.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so no change is ever
    // handled here.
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
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
