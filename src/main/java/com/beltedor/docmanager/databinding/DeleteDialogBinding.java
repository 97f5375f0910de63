/*
 * Holds the delete_dialog layout's label and its cancel and delete buttons as final fields, set
 * once by the constructor in name order: cancel, delete, label. The two buttons share a type, so
 * their order is not checked.
 */
package com.beltedor.docmanager.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for the delete_dialog layout, with the views that the code uses.
 */
public abstract class DeleteDialogBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final MaterialButton delete;

  @NonNull
  public final TextView label;

  protected DeleteDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton cancel,
      MaterialButton delete,
      TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.delete = delete;
    this.label = label;
  }
}
