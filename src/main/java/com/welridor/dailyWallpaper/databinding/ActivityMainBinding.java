/*
 * Gives typed, non-null references to the views of the activity_main layout and the ways to obtain
 * them. Each inflate overload inflates R.layout.activity_main through DataBindingUtil, and each
 * bind overload attaches to a view already inflated from that layout. Either way the result is
 * cast to this type, and a concrete subclass fills the final view fields through the protected
 * constructor. Overloads without a DataBindingComponent pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.welridor.dailyWallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welridor.dailyWallpaper.R;
import com.welridor.dailyWallpaper.android.material.RefreshFloatingActionButton;
import com.welridor.dailyWallpaper.android.material.RobotoTextView;
import com.welridor.dailyWallpaper.android.widget.FadeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RobotoTextView createdBy;

  @NonNull
  public final RefreshFloatingActionButton fab;

  @NonNull
  public final RecyclerView photosGrid;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarWraper;

  @NonNull
  public final FadeView wallpaper;

  /**
   * _localFieldCount goes to ViewDataBinding and sets how many observable local fields are
   * tracked. Every view argument is stored unchanged in its matching final field.
   */
  protected ActivityMainBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, RobotoTextView createdBy,
      RefreshFloatingActionButton fab, RecyclerView photosGrid, ProgressBar progressBar,
      CoordinatorLayout rootView, Toolbar toolbar, CollapsingToolbarLayout toolbarWraper,
      FadeView wallpaper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.createdBy = createdBy;
    this.fab = fab;
    this.photosGrid = photosGrid;
    this.progressBar = progressBar;
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarWraper = toolbarWraper;
    this.wallpaper = wallpaper;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // If attachToRoot is true, the inflated layout is added to root. If root is null, the views
    // are created without layout params from a parent.
    return (ActivityMainBinding)DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent and false for attach, so the returned views are not attached to any
    // parent.
    return (ActivityMainBinding)DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false, bindingComponent);
  }

  /**
   * Uses the default binding component. The view must have been inflated from activity_main for
   * the cast to hold.
   */
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMainBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // ViewDataBinding.bind is called with the activity_main layout id, and its result is cast to
    // this type.
    return (ActivityMainBinding)bind(bindingComponent, view, R.layout.activity_main);
  }
}
