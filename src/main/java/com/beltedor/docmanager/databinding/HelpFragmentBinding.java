package com.beltedor.docmanager.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding for the help_fragment layout, with the views that the code uses.
 */
public abstract class HelpFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialToolbar defaultToolbar;

  protected HelpFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialToolbar defaultToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultToolbar = defaultToolbar;
  }
}
