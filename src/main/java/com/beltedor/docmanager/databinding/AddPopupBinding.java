/*
 * Holds the add_popup layout's text input and its OK and cancel buttons as final fields, set once
 * by the constructor, which takes the views in name order. Both buttons are MaterialButtons, so
 * passing them swapped would still compile.
 */
package com.beltedor.docmanager.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding for the add_popup layout, with the views that the code uses.
 */
public abstract class AddPopupBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputEditText inputText;

  @NonNull
  public final MaterialButton okButton;

  protected AddPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton cancelButton,
      TextInputEditText inputText,
      MaterialButton okButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.inputText = inputText;
    this.okButton = okButton;
  }
}
