/*
 * Abstract binding for settings_fragment that exposes as final fields the app bar, the toolbar,
 * three SwitchMaterial toggles, a dark-mode text view and check icon, and the root
 * ConstraintLayout, along with a bindable SettingsViewModel slot. The static inflate and bind
 * factories mirror each other: each shorter overload supplies DataBindingUtil's default component
 * and delegates to a deprecated overload that names R.layout.settings_fragment. Subclasses must
 * implement setViewModel, while getViewModel returns whatever was last stored in mViewModel.
 */
package com.beltedor.docmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltedor.docmanager.R;
import com.beltedor.docmanager.settings.SettingsViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

public abstract class SettingsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView darkModeCheck;

  /**
   * Typed as a MaterialTextView despite its name, so it has no checked state of its own.
   */
  @NonNull
  public final MaterialTextView darkModeSwitch;

  @NonNull
  public final MaterialToolbar defaultToolbar;

  @NonNull
  public final SwitchMaterial hiddenFoldersSwitch;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final SwitchMaterial moreInfoSwitch;

  @NonNull
  public final SwitchMaterial noTypeSwitch;

  @Bindable
  protected SettingsViewModel mViewModel;

  /**
   * The view parameters come in alphabetical field order rather than layout order, so a subclass
   * must pass each view in the matching position.
   */
  protected SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ImageView darkModeCheck, MaterialTextView darkModeSwitch,
      MaterialToolbar defaultToolbar, SwitchMaterial hiddenFoldersSwitch,
      ConstraintLayout mainLayout, SwitchMaterial moreInfoSwitch, SwitchMaterial noTypeSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.darkModeCheck = darkModeCheck;
    this.darkModeSwitch = darkModeSwitch;
    this.defaultToolbar = defaultToolbar;
    this.hiddenFoldersSwitch = hiddenFoldersSwitch;
    this.mainLayout = mainLayout;
    this.moreInfoSwitch = moreInfoSwitch;
    this.noTypeSwitch = noTypeSwitch;
  }

  /**
   * The runtime reaches this through setVariable when the variable id is the viewModel one.
   */
  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

  @Nullable
  public SettingsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view
    // itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsFragmentBinding>inflateInternal(inflater, R.layout.settings_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is detached and has no parent layout
    // parameters.
    return ViewDataBinding.<SettingsFragmentBinding>inflateInternal(inflater, R.layout.settings_fragment, null, false, component);
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from settings_fragment, since bind chooses the
    // binding by that layout id.
    return (SettingsFragmentBinding)bind(component, view, R.layout.settings_fragment);
  }
}
