/*
 * Builds the auto-wallpaper settings card: an on/off switch, an interval picker and a target
 * picker, inflated through data binding into this vertical layout. updateViewsState pulls the
 * switch state from whether the scheduler holds a wallpaper job and pulls the picker labels from
 * SharedPrefs, then mirrors the switch state back into prefs. Each user change writes its setting,
 * reschedules or cancels the job through invalidateWallpaperAlarm, and then calls updateViewsState
 * so the UI follows the scheduler. init must run first, since every method reads mBinding.
 */
package com.welridor.dailyWallpaper.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.welridor.dailyWallpaper.R;
import com.welridor.dailyWallpaper.analytics.AnalyticsHandler;
import com.welridor.dailyWallpaper.android.AndroidUtils;
import com.welridor.dailyWallpaper.android.SharedPrefs;
import com.welridor.dailyWallpaper.android.SharedPrefsKey;
import com.welridor.dailyWallpaper.bl.WallpaperController;
import com.welridor.dailyWallpaper.bl.WallpaperSchedualManager;
import com.welridor.dailyWallpaper.databinding.MainActivityCardsBinding;
import com.welridor.dailyWallpaper.screen.main.MainActivity;

import timber.log.Timber;

public class PhotosOptions extends LinearLayout {

    /**
     * Views of main_activity_cards, set once in init; all other methods depend on it being
     * non-null.
     */
    private MainActivityCardsBinding mBinding;

    public PhotosOptions(Context context) {
        super(context);
        init();
    }

    public PhotosOptions(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotosOptions(Context context,
                         AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaching to this root makes the card's views children of this LinearLayout, which is
        // why the orientation is set here and not in the layout file.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                                           R.layout.main_activity_cards,
                                           this, true);

        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        // The pulsator starts once but is only visible while auto wallpaper is off (see
        // updateViewsState).
        mBinding.pulsator.start();
        // Runs before the listener exists: its setChecked would otherwise fire the listener at
        // startup, logging a false click event and rescheduling the job.
        updateViewsState();

        // The onCheckListener must be set only after the view state was initialized.
        mBinding.autoWallpaper.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Timber.i("Auto wallpaper switch changed to:%b",
                          isChecked);

                AnalyticsHandler.sendEvent(AnalyticsHandler.Category.BI,
                                           AnalyticsHandler.Action.Click,
                                           MainActivity.class.getSimpleName(),
                                           "Auto Wallpaper Switch",
                                           isChecked ? 1L : 0L);

                // By now isChecked already holds the new value, so this schedules the job when
                // turning on and cancels it when turning off.
                invalidateWallpaperAlarm();

                if (isChecked) {
                    // Turning the feature on changes the wallpaper immediately instead of waiting
                    // one full interval.
                    refreshCurrentWallpaper(buttonView.getContext());
                }

                // Re-reads the scheduler, so the switch shows whether a job really exists rather
                // than just echoing the click.
                updateViewsState();
            }
        });

        mBinding.everyHourPicker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHourPickerClick(v);
            }
        });

        // Unsupported devices get a dimmed picker that still takes clicks, so they can show the
        // toast below.
        mBinding.lockTargetPicker.setAlpha(AndroidUtils.supportLockScreenWallpaperChange() ? 1 : 0.6f);
        mBinding.lockTargetPicker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidUtils.supportLockScreenWallpaperChange()) {
                    onTargetPickerClick(v);
                } else {
                    Toast.makeText(getContext(), R.string.notSupportedForYourDevice, Toast.LENGTH_SHORT)
                         .show();
                }
            }
        });
    }

    /**
     * Runs one wallpaper change right away through the scheduler, tagged with MainActivity's
     * simple name; the context argument is not read.
     */
    public void refreshCurrentWallpaper(Context context) {
        Timber.i("start updating wallpaper");
        WallpaperSchedualManager.getInstance()
                                .executeWallpaperChange(MainActivity.class.getSimpleName());
    }

    private void invalidateWallpaperAlarm() {
        Timber.i("invalidate wallpaper alarm.");
        if (mBinding.autoWallpaper.isChecked()) {
            WallpaperSchedualManager.getInstance().scheduleWallpaperChange();
        } else {
            WallpaperSchedualManager.getInstance().cancelScheduledWallpaper();
        }
    }

    /**
     * Update the view state of the controls (enabled, etc..)
     */
    private void updateViewsState() {
        // The scheduler's job is the source of truth; the pref is only a copy of it.
        boolean isAutoWallpaperEnabled = WallpaperSchedualManager.getInstance().hasWallpaperChangeJob();

        SharedPrefs.get()
                   .edit()
                   .putBoolean(SharedPrefsKey.AUTO_WALLPAPER_ENABLED, isAutoWallpaperEnabled)
                   .apply();

        Timber.i("update views. is auto wallpaper enabled:%b", isAutoWallpaperEnabled);

        mBinding.autoWallpaper.setChecked(isAutoWallpaperEnabled);
        mBinding.pulsator.setVisibility(isAutoWallpaperEnabled ? View.GONE : View.VISIBLE);

        enableWallpaperControls(isAutoWallpaperEnabled);

        // The stored int is the popup row index saved by showSettingsPicker, so these constants
        // must equal the row order in onHourPickerClick (every hour, every 3 hours, every day).
        // Any other value leaves the label unchanged.
        int everyHourIndex = SharedPrefs.get().getInt(SharedPrefsKey.AUTO_WALLPAPER_INTERVAL, WallpaperSchedualManager.WALLPAPER_INTERVAL_EVERY_HOUR);
        switch (everyHourIndex) {
            case WallpaperSchedualManager.WALLPAPER_INTERVAL_EVERY_HOUR:
                mBinding.everyHourPickerSelectedItem.setText(R.string.everyHour);
                break;

            case WallpaperSchedualManager.WALLPAPER_INTERVAL_EVERY_3_HOURS:
                mBinding.everyHourPickerSelectedItem.setText(R.string.every3Hours);
                break;

            case WallpaperSchedualManager.WALLPAPER_INTERVAL_DAY:
                mBinding.everyHourPickerSelectedItem.setText(R.string.everyDay);
                break;
        }

        // Same rule as the interval: the constants must match the row order in
        // onTargetPickerClick.
        int targetTypeIndex = SharedPrefs.get().getInt(SharedPrefsKey.AUTO_WALLPAPER_TARGET, WallpaperController.WALLPAPER_TARGET_SYSTEM);
        switch (targetTypeIndex) {
            case WallpaperController.WALLPAPER_TARGET_SYSTEM:
                mBinding.lockTargetPickerSelectedItem.setText(R.string.screenBackground);
                break;

            case WallpaperController.WALLPAPER_TARGET_LOCK_SCREEN:
                mBinding.lockTargetPickerSelectedItem.setText(R.string.lockScreenBackground);
                break;

            case WallpaperController.WALLPAPER_TARGET_SYSTEM_AND_LOCK_SCREEN:
                mBinding.lockTargetPickerSelectedItem.setText(R.string.screenAndlockScreenBackground);
                break;
        }
    }

    /**
     * Enable/Disable the settings controls
     *
     * @param enable true if the settings controls should be enabled
     */
    private void enableWallpaperControls(boolean enable) {
        enableView(mBinding.everyHourPicker, enable);

        // Enabled while auto wallpaper is on; before Android N a click shows a toast instead of the
        // picker.
        enableView(mBinding.lockTargetPicker, enable);
    }

    private void enableView(View view,
                            boolean enable) {
        view.setEnabled(enable);

        if (enable) {
            // Enabled views get the theme's selectableItemBackground; resolving references with
            // true gives a resourceId usable as a background resource.
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                                                     outValue,
                                                     true);
            view.setBackgroundResource(outValue.resourceId);
        } else {
            // Disabled views get a flat color instead of the touch feedback background.
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.disabled_item));
        }
    }

    /**
     * Show the hour picker popup to choose when to refresh the wallpaper.
     *
     * @param view Hour picker view
     */
    public void onHourPickerClick(View view) {
        Context context = view.getContext();

        // Array order defines the stored values: row 0, 1 and 2 are saved as 0, 1 and 2.
        final String[] itemTexts = new String[]{context.getString(R.string.everyHour),
                                                context.getString(R.string.every3Hours),
                                                context.getString(R.string.everyDay)};

        // This default must match the default used when updateViewsState reads this key.
        showSettingsPicker(view, SharedPrefsKey.AUTO_WALLPAPER_INTERVAL, WallpaperSchedualManager.WALLPAPER_INTERVAL_EVERY_HOUR, itemTexts);
    }

    public void onTargetPickerClick(View view) {
        Context context = view.getContext();

        final String[] itemTexts = new String[]{context.getString(R.string.screenBackground),
                                                context.getString(R.string.lockScreenBackground),
                                                context.getString(R.string.screenAndlockScreenBackground)};

        // The default must match the one updateViewsState uses for this key, or the highlighted
        // row and the label could differ before the first choice.
        showSettingsPicker(view, SharedPrefsKey.AUTO_WALLPAPER_TARGET, WallpaperController.WALLPAPER_TARGET_SYSTEM, itemTexts);
    }

    private void showSettingsPicker(View view,
                                    final String pickerKey,
                                    final int defaultPosition,
                                    final String[] itemTexts) {
        Context context = view.getContext();

        // Used both to highlight the current row and to position the popup.
        final int selectedPosition = SharedPrefs.get().getInt(pickerKey, defaultPosition);
        final ListPopupWindow popupMenu = new ListPopupWindow(context);
        popupMenu.setWidth(view.getWidth());
        popupMenu.setAnchorView(view);
        // Shifts the popup up by (selectedPosition + 1) rows so that the current choice sits over
        // the anchor. For example, with row height h and position 1, the offset is -2h; with
        // position 0 it is -h.
        popupMenu.setVerticalOffset(-(selectedPosition + 1) * context.getResources()
                                                                     .getDimensionPixelSize(R.dimen.row_list_item_height));
        popupMenu.setModal(true);
        popupMenu.setAdapter(new ArrayAdapter<String>(context,
                                                      R.layout.menu_list_item,
                                                      itemTexts) {
            @Override
            public
            @NonNull
            View getView(int position,
                         View convertView,
                         @NonNull ViewGroup parent) {
                // Passing null instead of convertView makes each row freshly inflated, so a
                // recycled row can never keep the selected color on the wrong item.
                View view = super.getView(position, null, parent);

                if (selectedPosition == position) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.selected_item));
                }

                return view;
            }
        });

        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                Timber.i("picker pressed - position: %d", position);
                // Saves the row index as the setting, then reschedules so the new interval or
                // target takes effect, then refreshes the labels.
                SharedPrefs.get().edit().putInt(pickerKey, position).apply();

                invalidateWallpaperAlarm();
                updateViewsState();

                popupMenu.dismiss();
            }
        });

        popupMenu.show();
    }
}
