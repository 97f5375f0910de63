/*
 * Builds the file_info binding: one walk of the view tree fills a six-slot array, the constructor
 * casts slots 1 to 5 to the named text views and keeps the LinearLayout root from slot 0, then
 * marks the binding dirty. There is nothing to bind, so a rebind only clears the flag.
 */
package com.beltedor.docmanager.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltedor.docmanager.R;

public class FileInfoBindingImpl extends FileInfoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot 0 is the root, found by its tag layout/file_info_0.
    sViewsWithIds.put(R.id.path, 1);
    sViewsWithIds.put(R.id.type, 2);
    sViewsWithIds.put(R.id.size, 3);
    sViewsWithIds.put(R.id.added, 4);
    sViewsWithIds.put(R.id.modified, 5);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FileInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots, the root plus five mapped ids; the count stays one more than the map's size.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FileInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Fields go in name order, so slots appear out of order: added is 4, modified 5, path 1, size
    // 3, type 2.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Stays 1 until executeBindings sets it to 0, and hasPendingBindings reports true
        // meanwhile.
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
    // No observable fields are watched, so no change ever triggers a rebind.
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
