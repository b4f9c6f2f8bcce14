/*
 * Opens MainActivity under Robolectric and checks the header card's controls against the
 * JobScheduler jobs and SharedPrefs keys they write. It also checks the about dialog opened from
 * the credit line, and the rating dialog. launch waits until the grid has bound the header card,
 * and periodicJob picks the periodic job out of pendingJobs. popupList and findListView reach the
 * rows of a picker popup, which pick then taps. Only the target-picker test starts a Flickr
 * server; the others start none.
 */
package com.welridor.dailyWallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.app.job.JobInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welridor.dailyWallpaper.android.SharedPrefs;
import com.welridor.dailyWallpaper.bl.WallpaperSchedualManager;
import com.welridor.dailyWallpaper.dl.room.tables.DisplayedMode;
import com.welridor.dailyWallpaper.screen.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** The main screen's header card, the about dialog and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.PhoneWallpaperManager.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends AppHarness {

    /**
     * The header card is the grid's first item, so its views exist only after the RecyclerView
     * binds it; until then findViewById returns null.
     */
    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil("the header card", () -> activity.findViewById(R.id.autoWallpaper) != null);
        return activity;
    }

    /**
     * Returns the first periodic pending job, or null when there is none, which is how
     * cancellation is asserted.
     */
    private static JobInfo periodicJob() {
        for (JobInfo job : pendingJobs()) {
            if (job.isPeriodic()) {
                return job;
            }
        }
        return null;
    }

    private static ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Asserting here makes a popup that failed to open fail at this call, not at a later row
        // lookup.
        assertTrue(popup.isShowing());
        return findListView(popup.getContentView());
    }

    /**
     * Searches the popup's view tree depth first and returns the first ListView it meets, or null.
     * The instanceof test in the loop condition keeps plain views out of the loop.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findListView(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static void pick(ListView list, int position) {
        // Builds a fresh row view from the adapter and passes the position as both position and
        // id, so the list's item click listener runs as it would on a real tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void startShowsTheHeaderCardTheGridAndTheRefreshButton() {
        MainActivity activity = launch();
        // isShown also requires every ancestor to be visible, so a hidden card fails even when the
        // control itself is VISIBLE.
        for (int id : new int[]{R.id.autoWallpaper, R.id.everyHourPicker, R.id.lockTargetPicker, R.id.fab}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        RecyclerView grid = activity.findViewById(R.id.photosGrid);
        // the header card and six empty cells
        assertEquals(7, grid.getAdapter().getItemCount());
        // Position 6 is the last of the seven items, so waiting for it shows that the whole grid
        // has been bound.
        runUntil("the cells", () -> grid.findViewHolderForAdapterPosition(6) != null);
    }

    @Test
    public void autoWallpaperSwitchSchedulesAndCancelsTheChange() {
        MainActivity activity = launch();
        Switch autoWallpaper = activity.findViewById(R.id.autoWallpaper);
        // The switch is off by default: the pulsator shows and the interval picker is disabled.
        assertFalse(autoWallpaper.isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pulsator).getVisibility());
        assertFalse(activity.findViewById(R.id.everyHourPicker).isEnabled());

        autoWallpaper.performClick();
        assertTrue(autoWallpaper.isChecked());
        JobInfo periodic = periodicJob();
        // No interval is stored yet, so the default row 0 gives one hour.
        assertEquals(TimeUnit.HOURS.toMillis(1), periodic.getIntervalMillis());
        // The stored id is the key that switching off must remove; the -1 default makes a missing
        // key fail.
        assertEquals(periodic.getId(), SharedPrefs.get().getInt("WALLPAPER_JOB_ID", -1));
        // and a change now
        assertEquals(2, pendingJobs().size());
        // Switching on hides the pulsator and enables both pickers.
        assertEquals(View.GONE, activity.findViewById(R.id.pulsator).getVisibility());
        assertTrue(activity.findViewById(R.id.everyHourPicker).isEnabled());
        assertTrue(activity.findViewById(R.id.lockTargetPicker).isEnabled());

        autoWallpaper.performClick();
        assertFalse(autoWallpaper.isChecked());
        // Switching off cancels the periodic job and removes its stored id.
        assertNull(periodicJob());
        assertFalse(SharedPrefs.get().contains("WALLPAPER_JOB_ID"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pulsator).getVisibility());
        assertFalse(activity.findViewById(R.id.lockTargetPicker).isEnabled());

        // the switch follows whether a job is scheduled
        WallpaperSchedualManager.getInstance().scheduleWallpaperChange();
        // The job was scheduled without the switch, and launch builds a fresh activity, so this
        // switch must start checked from the scheduled job alone.
        assertTrue(((Switch) launch().findViewById(R.id.autoWallpaper)).isChecked());
    }

    @Test
    public void autoWallpaperOffAfterAFailedChangeCancelsThePeriodicChange() {
        MainActivity activity = launch();
        // No Flickr server runs, so the change that the switch starts fails.
        activity.findViewById(R.id.autoWallpaper).performClick();
        // no stand-in: the change fails and is retried an hour or two later
        runUntil("a retry", () -> pendingJobs().stream().anyMatch(job -> job.getMinLatencyMillis() == TimeUnit.HOURS.toMillis(1)));

        // The periodic job must be cancelled even while the one-off retry is still pending; the
        // retry itself is not checked.
        activity.findViewById(R.id.autoWallpaper).performClick();
        assertNull(periodicJob());
    }

    @Test
    public void intervalPickerStoresTheChoiceAndReschedules() {
        MainActivity activity = launch();
        activity.findViewById(R.id.autoWallpaper).performClick();
        // The switch was turned on first, so the interval picker is enabled and opens its popup.
        activity.findViewById(R.id.everyHourPicker).performClick();
        ListView list = popupList();
        // There are three interval choices.
        assertEquals(3, list.getAdapter().getCount());
        int selected = ContextCompat.getColor(activity, R.color.selected_item);
        // Row 0, the current choice, has the selected colour as its background; row 1 has some
        // other kind of background.
        assertEquals(selected, ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());
        assertFalse(list.getAdapter().getView(1, null, list).getBackground() instanceof ColorDrawable);

        // Picking row 1 stores index 1 and shows "Every 3 hours". It also reschedules the periodic
        // job every three hours: index 0 means one hour, index 1 means three.
        pick(list, 1);
        assertEquals(1, SharedPrefs.get().getInt("AUTO_WALLPAPER_INTERVAL", 0));
        assertEquals("Every 3 hours", ((TextView) activity.findViewById(R.id.everyHourPickerSelectedItem)).getText().toString());
        JobInfo periodic = periodicJob();
        assertEquals(TimeUnit.HOURS.toMillis(3), periodic.getIntervalMillis());
        assertEquals(periodic.getId(), SharedPrefs.get().getInt("WALLPAPER_JOB_ID", -1));
        // Counting periodic jobs proves that the one-hour job was replaced, not kept beside the
        // new one.
        int periodicJobs = 0;
        for (JobInfo job : pendingJobs()) {
            periodicJobs += job.isPeriodic() ? 1 : 0;
        }
        assertEquals(1, periodicJobs);
    }

    @Test
    public void targetPickerChoosesTheScreenOfTheNextChange() throws Exception {
        flickr = startFlickr(photos(8));
        MainActivity activity = launch();
        // The first change that the switch starts needs a buffered photo, so the buffer is filled
        // first.
        runUntil("the buffer", () -> records(DisplayedMode.NOT_DISPLAYED).size() == 5);
        activity.findViewById(R.id.autoWallpaper).performClick();
        // The default target covers both screens, so a lock wallpaper shows that the first change
        // has landed.
        runUntil("the first change", () -> wallpaper(WallpaperManager.FLAG_LOCK) != null);
        Bitmap home = wallpaper(WallpaperManager.FLAG_SYSTEM);
        Bitmap lock = wallpaper(WallpaperManager.FLAG_LOCK);

        activity.findViewById(R.id.lockTargetPicker).performClick();
        // Row 1 of the target popup is stored as 1 and labelled "Lock screen".
        pick(popupList(), 1);
        assertEquals(1, SharedPrefs.get().getInt("AUTO_WALLPAPER_TARGET", 0));
        assertEquals("Lock screen", ((TextView) activity.findViewById(R.id.lockTargetPickerSelectedItem)).getText().toString());

        activity.findViewById(R.id.fab).performClick();
        // Bitmaps are compared by reference: the wait ends once the lock wallpaper is a different
        // Bitmap object, and the home one must still be the same object.
        runUntil("the lock screen change", () -> wallpaper(WallpaperManager.FLAG_LOCK) != lock);
        assertSame(home, wallpaper(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void targetPickerBeforeAndroidNShowsAToast() {
        MainActivity activity = launch();
        // SDK_INT is a static field, so setting it to M makes the activity take its pre-N path on
        // the next taps.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            activity.findViewById(R.id.autoWallpaper).performClick();
            // enabled with the switch, so that a tap reaches the toast
            assertTrue(activity.findViewById(R.id.lockTargetPicker).isEnabled());
            activity.findViewById(R.id.lockTargetPicker).performClick();
            assertEquals(activity.getString(R.string.notSupportedForYourDevice), ShadowToast.getTextOfLatestToast());
        } finally {
            // The level is set back to VANILLA_ICE_CREAM in finally, so a failing assertion does
            // not leave the lowered level in place.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    @Test
    public void creditLineOpensTheAboutDialog() {
        MainActivity activity = launch();
        activity.findViewById(R.id.createdBy).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is read from the AppCompat dialog's own alertTitle view.
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(activity.getString(R.string.daily_wallpaper_about_title), title.getText().toString());
        // The about text is the first child of the dialog's custom view, and it must carry at
        // least one URLSpan link.
        TextView about = (TextView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertTrue(((Spanned) about.getText()).getSpans(0, about.length(), URLSpan.class).length > 0);

        // The neutral button closes the dialog; advancing 100 ms lets the dismissal run on the
        // main looper before isShowing is checked.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        advance(Duration.ofMillis(100));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ratingPromptAtTheThirdSessionSendsLowRatingFeedbackByMail() {
        // The prompt appears only on the third launch; the first two leave no dialog at all.
        launch();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity activity = launch();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());

        ((RatingBar) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar)).setRating(1);
        ((EditText) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("Too dark");
        rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_button_feedback_submit).performClick();

        // Submitting a one-star rating with feedback starts a chooser that wraps a mailto SENDTO
        // intent whose text is the typed feedback.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("Too dark", email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
