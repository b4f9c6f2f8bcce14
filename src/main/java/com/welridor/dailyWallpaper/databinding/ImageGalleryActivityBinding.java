/*
 * Gives typed, non-null access to the ViewPager and RobotoButton of the image_gallery_activity
 * layout. The inflate overloads inflate R.layout.image_gallery_activity through DataBindingUtil,
 * and the bind overloads wrap an already inflated view of that layout; both cast the result to
 * this type. Overloads without a component fall back to DataBindingUtil.getDefaultComponent().
 */
package com.welridor.dailyWallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.welridor.dailyWallpaper.R;
import com.welridor.dailyWallpaper.android.material.RobotoButton;

public abstract class ImageGalleryActivityBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager imagePager;

  @NonNull
  public final RobotoButton setAsWallpaperBtn;

  /**
   * Stores both view references unchanged; _localFieldCount goes to ViewDataBinding.
   */
  protected ImageGalleryActivityBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ViewPager imagePager, RobotoButton setAsWallpaperBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imagePager = imagePager;
    this.setAsWallpaperBtn = setAsWallpaperBtn;
  }

  @NonNull
  public static ImageGalleryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ImageGalleryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // Attaches the layout to root only when attachToRoot is true.
    return (ImageGalleryActivityBinding)DataBindingUtil.inflate(inflater, R.layout.image_gallery_activity, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ImageGalleryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ImageGalleryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent and false for attach give detached views.
    return (ImageGalleryActivityBinding)DataBindingUtil.inflate(inflater, R.layout.image_gallery_activity, null, false, bindingComponent);
  }

  public static ImageGalleryActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ImageGalleryActivityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be from image_gallery_activity for this cast to hold.
    return (ImageGalleryActivityBinding)bind(bindingComponent, view, R.layout.image_gallery_activity);
  }
}
