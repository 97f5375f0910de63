/*
 * Holds the five text views of file_info, for its path, type, size, added and modified values, as
 * final fields set once by the constructor. The constructor takes them in name order, and all five
 * are TextViews, so a wrong order still compiles.
 */
package com.beltedor.docmanager.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the file_info layout, with the views that the code uses.
 */
public abstract class FileInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView added;

  @NonNull
  public final TextView modified;

  @NonNull
  public final TextView path;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView type;

  protected FileInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView added,
      TextView modified,
      TextView path,
      TextView size,
      TextView type) {
    super(_bindingComponent, _root, _localFieldCount);
    this.added = added;
    this.modified = modified;
    this.path = path;
    this.size = size;
    this.type = type;
  }
}
