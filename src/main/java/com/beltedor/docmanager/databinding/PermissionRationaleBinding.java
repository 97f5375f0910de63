/*
 * Holds typed references to the three views of the permission_rationale layout, a text view and
 * two buttons, and offers static factories that either inflate that layout or attach to a view
 * already inflated from it. Each non-deprecated factory fetches DataBindingUtil's default
 * component and forwards to its deprecated twin. That twin names R.layout.permission_rationale and
 * calls ViewDataBinding's inflateInternal or bind, which return the concrete binding the runtime
 * maps to that layout; its constructor fills the final view fields.
 */
package com.beltedor.docmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltedor.docmanager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class PermissionRationaleBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final MaterialTextView rationaleText;

  /**
   * The view arguments arrive already cast from the layout's view lookup, and _localFieldCount,
   * the number of observed fields the base class tracks, is passed straight to it.
   */
  protected PermissionRationaleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton cancelButton, MaterialButton okButton, MaterialTextView rationaleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.rationaleText = rationaleText;
  }

  @NonNull
  public static PermissionRationaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the caller must add the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PermissionRationaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PermissionRationaleBinding>inflateInternal(inflater, R.layout.permission_rationale, root, attachToRoot, component);
  }

  @NonNull
  public static PermissionRationaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PermissionRationaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the root view gets no parent layout parameters and
    // stays detached.
    return ViewDataBinding.<PermissionRationaleBinding>inflateInternal(inflater, R.layout.permission_rationale, null, false, component);
  }

  @NonNull
  public static PermissionRationaleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PermissionRationaleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view came from permission_rationale, because bind picks the binding
    // class by that layout id.
    return (PermissionRationaleBinding)bind(component, view, R.layout.permission_rationale);
  }
}
