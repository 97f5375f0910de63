/*
 * Holds the file_rename layout's text field, its extension label and its OK and cancel buttons as
 * final fields, set once by the constructor, which takes them in name order: cancelButton,
 * extLabel, field, okButton. The two buttons share a type, so swapping them would still compile.
 */
package com.beltedor.docmanager.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding for the file_rename layout, with the views that the code uses.
 */
public abstract class FileRenameBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView extLabel;

  @NonNull
  public final TextInputEditText field;

  @NonNull
  public final MaterialButton okButton;

  protected FileRenameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton cancelButton,
      TextView extLabel,
      TextInputEditText field,
      MaterialButton okButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.extLabel = extLabel;
    this.field = field;
    this.okButton = okButton;
  }
}
