/*
 * Holds the main screen's views as final fields: the app bar with its default and search toolbars,
 * the horizontal chip scroller, the recycler list, a progress circle, and the nofilesIcon image
 * and nofilesText text. The constructor takes them in name order and stores each once; the local
 * field count goes to ViewDataBinding unchanged.
 */
package com.beltedor.docmanager.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding for the main_screen_fragment layout, with the views that the code uses.
 */
public abstract class MainScreenFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final HorizontalScrollView chipScroll;

  @NonNull
  public final MaterialToolbar defaultToolbar;

  @NonNull
  public final ImageView nofilesIcon;

  @NonNull
  public final TextView nofilesText;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar searchToolbar;

  /**
   * Both toolbars are MaterialToolbars, passed third and eighth, so mixing them up would still
   * compile.
   */
  protected MainScreenFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout,
      HorizontalScrollView chipScroll,
      MaterialToolbar defaultToolbar,
      ImageView nofilesIcon,
      TextView nofilesText,
      ProgressBar progressCircular,
      RecyclerView recyclerView,
      MaterialToolbar searchToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.chipScroll = chipScroll;
    this.defaultToolbar = defaultToolbar;
    this.nofilesIcon = nofilesIcon;
    this.nofilesText = nofilesText;
    this.progressCircular = progressCircular;
    this.recyclerView = recyclerView;
    this.searchToolbar = searchToolbar;
  }
}
