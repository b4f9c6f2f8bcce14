/*
 * Gives typed, non-null references to the views of the gallery_item_fragment layout: four text
 * views, an image and a progress bar. The inflate overloads inflate R.layout.gallery_item_fragment
 * through DataBindingUtil, and the bind overloads attach to an existing view from that layout.
 * Either way the result is cast to this type, and a concrete subclass supplies the views through
 * the protected constructor. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.welridor.dailyWallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welridor.dailyWallpaper.R;
import com.welridor.dailyWallpaper.android.material.RobotoTextView;

public abstract class GalleryItemFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RobotoTextView allRightsReserved;

  @NonNull
  public final RobotoTextView atFlicker;

  @NonNull
  public final RobotoTextView createdBy;

  @NonNull
  public final ImageView galleryImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RobotoTextView title;

  /**
   * Each view argument is stored unchanged in its final field. _localFieldCount is passed on to
   * ViewDataBinding.
   */
  protected GalleryItemFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RobotoTextView allRightsReserved, RobotoTextView atFlicker,
      RobotoTextView createdBy, ImageView galleryImage, ProgressBar progressBar,
      RobotoTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allRightsReserved = allRightsReserved;
    this.atFlicker = atFlicker;
    this.createdBy = createdBy;
    this.galleryImage = galleryImage;
    this.progressBar = progressBar;
    this.title = title;
  }

  @NonNull
  public static GalleryItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and otherwise behaves like the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GalleryItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout is added to root only when attachToRoot is true.
    return (GalleryItemFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.gallery_item_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static GalleryItemFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GalleryItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent and false for attach give detached views.
    return (GalleryItemFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.gallery_item_fragment, null, false, bindingComponent);
  }

  public static GalleryItemFragmentBinding bind(@NonNull View view) {
    // The view must come from gallery_item_fragment for the cast to succeed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static GalleryItemFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Looks up the binding for this layout id on the view and casts it to this type.
    return (GalleryItemFragmentBinding)bind(bindingComponent, view, R.layout.gallery_item_fragment);
  }
}
