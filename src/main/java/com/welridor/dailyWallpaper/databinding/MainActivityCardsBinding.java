package com.welridor.dailyWallpaper.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welridor.dailyWallpaper.android.material.RobotoSwitch;
import com.welridor.dailyWallpaper.android.material.RobotoTextView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * Typed references to the views in R.layout.main_activity_cards, a merge layout bound from its
 * root views. Each field is final and assigned once in the constructor.
 */
public abstract class MainActivityCardsBinding extends ViewDataBinding {
  @NonNull
  public final RobotoSwitch autoWallpaper;

  @NonNull
  public final LinearLayout everyHourPicker;

  @NonNull
  public final RobotoTextView everyHourPickerSelectedItem;

  @NonNull
  public final LinearLayout lockTargetPicker;

  @NonNull
  public final RobotoTextView lockTargetPickerSelectedItem;

  @NonNull
  public final PulsatorLayout pulsator;

  /**
   * Argument order must match the casts in MainActivityCardsBindingImpl.
   */
  protected MainActivityCardsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RobotoSwitch autoWallpaper, LinearLayout everyHourPicker,
      RobotoTextView everyHourPickerSelectedItem, LinearLayout lockTargetPicker,
      RobotoTextView lockTargetPickerSelectedItem, PulsatorLayout pulsator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoWallpaper = autoWallpaper;
    this.everyHourPicker = everyHourPicker;
    this.everyHourPickerSelectedItem = everyHourPickerSelectedItem;
    this.lockTargetPicker = lockTargetPicker;
    this.lockTargetPickerSelectedItem = lockTargetPickerSelectedItem;
    this.pulsator = pulsator;
  }
}
