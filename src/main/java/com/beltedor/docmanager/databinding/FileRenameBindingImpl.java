/*
 * Builds the file_rename binding on an inflated view: mapBindings walks the tree once into a
 * five-slot array, the constructor hands slots 1 to 4 to the named fields and keeps the
 * LinearLayout root, and invalidateAll marks it dirty. With no variables, a rebind only clears
 * that mark.
 */
package com.beltedor.docmanager.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltedor.docmanager.R;

public class FileRenameBindingImpl extends FileRenameBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot 0 is the root, found by its tag layout/file_rename_0.
    sViewsWithIds.put(R.id.field, 1);
    sViewsWithIds.put(R.id.extLabel, 2);
    sViewsWithIds.put(R.id.okButton, 3);
    sViewsWithIds.put(R.id.cancelButton, 4);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FileRenameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root and the four mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FileRenameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Constructor arguments follow field names: cancel is slot 4, extLabel 2, field 1, OK 3,
    // matching the map above.
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (com.google.android.material.textfield.TextInputEditText) bindings[1]
        , (com.google.android.material.button.MaterialButton) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The root's layout tag has served to find slot 0 and is cleared.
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
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Every call reports success and keeps nothing, since no variable field exists.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only resets the dirty flag, under the same lock that invalidateAll takes.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
