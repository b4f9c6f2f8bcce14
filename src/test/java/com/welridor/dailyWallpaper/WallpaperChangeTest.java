/*
 * Runs wallpaper changes end to end against the photo server from startFlickr. It checks the
 * records, the WallpaperManager's bitmaps, the JobScheduler retries and the main screen.
 * firstLaunch is the common start: it serves a given number of photos, launches MainActivity and
 * waits for a five-record NOT_DISPLAYED buffer. It keeps the controller in launched for the test
 * that pauses and resumes. The private helpers read Glide's disk cache, the wallpaper view's
 * alpha, grid cells and sampled pixels.
 */
package com.welridor.dailyWallpaper;

import static com.welridor.dailyWallpaper.AppHarness.*;
import static org.junit.Assert.*;

import android.app.WallpaperManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welridor.dailyWallpaper.android.SharedPrefs;
import com.welridor.dailyWallpaper.bl.WallpaperSchedualManager;
import com.welridor.dailyWallpaper.dl.room.tables.DBManager;
import com.welridor.dailyWallpaper.dl.room.tables.DisplayedMode;
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperSourceType;
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperRecord;
import com.welridor.dailyWallpaper.screen.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The wallpaper changes from Flickr, through the Flickr stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.PhoneWallpaperManager.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperChangeTest extends AppHarness {
    /**
     * Held so that a test can pause and resume the same activity later.
     */
    private ActivityController<MainActivity> launched;

    private MainActivity firstLaunch(int photoCount) throws Exception {
        flickr = startFlickr(photos(photoCount));
        launched = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = launched.get();
        // The wait ends once the first launch has stored five unseen photos, the size of a full
        // buffer.
        runUntil("five buffered photos", () -> records(DisplayedMode.NOT_DISPLAYED).size() == 5);
        return activity;
    }

    @Test
    public void firstLaunchFillsTheBufferWithoutSettingAWallpaper() throws Exception {
        MainActivity activity = firstLaunch(12);
        // Five more seconds let any late work run before the counts are checked.
        advance(Duration.ofSeconds(5));
        // There must be exactly five records in all and no home wallpaper, because the first
        // launch only buffers.
        assertEquals(5, records().size());
        assertNull(wallpaper(WallpaperManager.FLAG_SYSTEM));
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // not on Wi-Fi: nothing preloaded into Glide's cache
        assertEquals(0, glideCacheFiles());
    }

    @Test
    public void photosBufferedOnWifiArePreloaded() throws Exception {
        ConnectivityManager connectivity = context().getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network is reported before launch, since preloading only happens on
        // Wi-Fi.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Six photos fill the five-record buffer; the wait below needs at least ten cache entries,
        // one per photo and one per thumbnail.
        firstLaunch(6);
        // the buffered photos and their thumbnails, two seconds later
        runUntil("the preloads", () -> glideCacheFiles() >= 10);
    }

    @Test
    public void sizesAreTheLargestUnderTheScreenAndAThumbnailUnderAThirdOfItsWidth() throws Exception {
        // The first directory holds one 1600 x 1200 photo. A second photo of 3000 x 2000 is moved
        // into it under another creator, so the server offers one photo of each size.
        File dir = photos(1, 1600, 1200);
        File large = new File(photos(1, 3000, 2000), "anna/Photo 00.png");
        new File(dir, "ben").mkdirs();
        Files.move(large.toPath(), new File(dir, "ben/Photo 01.png").toPath());
        flickr = startFlickr(dir);
        // No activity is launched here, and only two photos are served, so the stored count stops
        // at two, below a full buffer.
        runUntil("two buffered photos", () -> records().size() == 2);
        for (WallpaperRecord record : records()) {
            // 1600 x 1200 is under 1080 x 1920 pixels: the original; 3000 x 2000 is not: Large (1024)
            assertTrue(record.getSourceUrl().endsWith(record.getId().equals("1000") ? "_o.png" : "_b.png"));
            // under 360 (a third of 1080) on both sides: Small (240)
            assertTrue(record.getThumbnailPath().endsWith("_m.png"));
        }
    }

    @Test
    public void aFailureIsRetriedOneToTwoHoursLaterAtMostThreeTimes() throws Exception {
        // no stand-in: every change fails
        for (int retry = 1; retry <= 3; retry++) {
            // A scheduled retry shows as one pending job with a minimum latency of exactly one
            // hour.
            runUntil("retry " + retry, () -> pendingJobs().size() == 1 && pendingJobs().get(0).getMinLatencyMillis() == HOUR);
            JobInfo job = pendingJobs().get(0);
            // Moving the clock two hours passes the latest retry time, so the job becomes due.
            advance(Duration.ofHours(2));
            // The wait ends when the job has run: either nothing is pending or a different JobInfo
            // has replaced it.
            runUntil("retry " + retry + " to run", () -> pendingJobs().isEmpty() || pendingJobs().get(0) != job);
        }
        advance(Duration.ofSeconds(30));
        // Thirty seconds after the third retry has run, nothing is pending, so no fourth retry is
        // scheduled.
        assertTrue(pendingJobs().isEmpty());

        // a success resets the count: the next failure is retried again
        flickr = startFlickr(photos(6));
        // With photos now served, a direct change succeeds, and the test waits for one DISPLAYED
        // record.
        WallpaperSchedualManager.getInstance().executeWallpaperChange("test");
        runUntil("a change", () -> records(DisplayedMode.DISPLAYED).size() == 1);
        // Stopping the server makes the next change fail; the retry that is scheduled again shows
        // that the success reset the count.
        flickr.stop();
        WallpaperSchedualManager.getInstance().executeWallpaperChange("test");
        runUntil("a retry", () -> !pendingJobs().isEmpty() && pendingJobs().get(0).getMinLatencyMillis() == HOUR);
    }

    /**
     * One hour in milliseconds: 3600 × 1000.
     */
    private static final long HOUR = 3600_000L;

    private static int glideCacheFiles() {
        // Counts Glide's disk cache entries, the files ending in ".0"; the result is 0 when the
        // directory is missing, because listFiles then returns null.
        File[] files = new File(context().getCacheDir(), "image_manager_disk_cache").listFiles((dir, name) -> name.endsWith(".0"));
        return files == null ? 0 : files.length;
    }

    @Test
    public void aPageWithFewerNewPhotosLeadsToTheNextPage() throws Exception {
        // seven of page 1's ten photos are stored already: three come from page 1, two from page 2
        for (int i = 0; i < 7; i++) {
            // Records 1000 to 1006 are stored as already DISPLAYED before launch.
            WallpaperRecord shown = new WallpaperRecord(String.valueOf(1000 + i), "", "", "", "", new Date(),
                    DisplayedMode.DISPLAYED, WallpaperSourceType.FLICKER, 0);
            // The insert runs through onBackground, off the main thread.
            onBackground(() -> { DBManager.appDb.wallpapersDao().addUpdateWallpaper(shown); return null; });
        }
        // Fourteen photos have ids 1000 to 1013. Page 1's new ones are 1007 to 1009, and page 2
        // gives 1010 and 1011, five in all.
        firstLaunch(14);
        advance(Duration.ofSeconds(5));
        List<String> ids = new ArrayList<>();
        for (WallpaperRecord record : records(DisplayedMode.NOT_DISPLAYED)) {
            ids.add(record.getId());
        }
        // The ids are sorted because the query's order is not checked; all ids have four digits,
        // so string order equals numeric order.
        Collections.sort(ids);
        assertEquals(Arrays.asList("1007", "1008", "1009", "1010", "1011"), ids);
    }

    @Test
    public void refreshSetsTheFirstBufferedPhotoAndTopsTheBufferUp() throws Exception {
        MainActivity activity = firstLaunch(8);
        // The first buffered record should be the one that the refresh sets.
        WallpaperRecord first = records(DisplayedMode.NOT_DISPLAYED).get(0);

        activity.findViewById(R.id.fab).performClick();
        // The spinner must show while the change runs.
        runUntil("the spinner", () -> activity.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE);
        // Eight photos allow the refill: one DISPLAYED record plus five buffered uses six.
        runUntil("the wallpaper change", () -> records(DisplayedMode.DISPLAYED).size() == 1
                && records(DisplayedMode.NOT_DISPLAYED).size() == 5);

        WallpaperRecord shown = records(DisplayedMode.DISPLAYED).get(0);
        assertEquals(first.getId(), shown.getId());
        File thumbnail = new File(shown.getThumbnailPath());
        assertTrue(thumbnail.isFile());
        // getDir resolves the app's "thumbnails" directory, and the shown record's thumbnail file
        // must be saved there.
        assertEquals(context().getDir("thumbnails", 0), thumbnail.getParentFile());

        // default target on Android N and later: home and lock screen
        Bitmap home = wallpaper(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(home);
        assertNotNull(wallpaper(WallpaperManager.FLAG_LOCK));
        // The wallpaper bitmap must match the 1080 x 1920 screen.
        assertEquals(1080, home.getWidth());
        assertEquals(1920, home.getHeight());
        assertTrue("credit line drawn on the photo", hasPixelUnlike(home, home.getPixel(1079, 1919)));

        // The expected credit line is the string resource filled in with the record's creator.
        String credit = context().getString(R.string.at_flicker_all_rights_reserved, shown.getCreatedBy());
        TextView createdBy = activity.findViewById(R.id.createdBy);
        runUntil("the credit line", () -> credit.contentEquals(createdBy.getText()));
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.photosGrid);
        // Cell 1 must hold a loaded image that is not the placeholder, and cell 2 must stay the
        // placeholder, since only one record has been shown.
        runUntil("the grid's new cell", () -> gridCell(grid, 1) != null && gridCell(grid, 2) != null
                && gridCell(grid, 1).getDrawable() != null && !isPlaceholder(gridCell(grid, 1)));
        assertTrue(isPlaceholder(gridCell(grid, 2)));
    }

    @Test
    public void theWallpaperFadesInAndItsCreditSettles() throws Exception {
        MainActivity activity = firstLaunch(8);
        ViewGroup wallpaperView = activity.findViewById(R.id.wallpaper);
        TextView createdBy = activity.findViewById(R.id.createdBy);
        // A one-element array is used because the anonymous listener cannot reassign a local, only
        // change what a final array holds.
        int[] creditsSet = {0};
        createdBy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Counts every change of the credit text.
                creditsSet[0]++;
            }
        });

        activity.findViewById(R.id.fab).performClick();
        // Waits for the first credit, the change and the refilled buffer together.
        runUntil("the change and the buffer's refill", () -> creditsSet[0] > 0
                && records(DisplayedMode.DISPLAYED).size() == 1 && records(DisplayedMode.NOT_DISPLAYED).size() == 5);
        settle();
        playASecond();
        // The count taken after settling and one second must not move during the next second, so
        // the credit is no longer being set again.
        int set = creditsSet[0];
        playASecond();
        assertEquals(set, creditsSet[0]);
        // The photo must end fully opaque, with no tolerance.
        assertEquals(1f, photoAlpha(wallpaperView), 0f);

        // back to the app: the photo, released while away, fades in again and stays
        launched.pause().resume();
        // The wait catches the photo mid-fade, strictly between 0 and 1; one more second must then
        // bring it to exactly 1.
        runUntil("the photo fading in", () -> photoAlpha(wallpaperView) > 0 && photoAlpha(wallpaperView) < 1);
        playASecond();
        assertEquals(1f, photoAlpha(wallpaperView), 0f);
    }

    /** Moves the clock on a second a tenth at a time, so that the animations run frame by frame. */
    private static void playASecond() {
        // Ten steps of 100 ms make one second.
        for (int tenth = 0; tenth < 10; tenth++) {
            advance(Duration.ofMillis(100));
        }
    }

    /** How opaque the wallpaper view's most opaque image that holds a photo is; 0 with no photo. */
    private static float photoAlpha(ViewGroup wallpaperView) {
        // Starts at 0, which is returned when no child holds a bitmap.
        float alpha = 0;
        for (int i = 0; i < wallpaperView.getChildCount(); i++) {
            // Every child is cast to ImageView, so the wallpaper view must hold only images.
            Drawable image = ((ImageView) wallpaperView.getChildAt(i)).getDrawable();
            // Only images with an actual bitmap count; an empty image does not raise the result.
            if (image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() != null) {
                alpha = Math.max(alpha, wallpaperView.getChildAt(i).getAlpha());
            }
        }
        return alpha;
    }

    @Test
    public void theListsEndClearsTheDisplayedFlags() throws Exception {
        // Five photos means that after one change one record is DISPLAYED and no unseen photo is
        // left to refill the buffer.
        MainActivity activity = firstLaunch(5);
        activity.findViewById(R.id.fab).performClick();
        runUntil("the wallpaper change", () -> wallpaper(WallpaperManager.FLAG_SYSTEM) != null);
        // The wait ends when all five records are NOT_DISPLAYED again and at least one has an
        // absolute thumbnail path, as a saved thumbnail file has.
        runUntil("all five buffered again", () -> records(DisplayedMode.NOT_DISPLAYED).size() == 5
                && records().stream().anyMatch(record -> record.getThumbnailPath().startsWith("/")));
        // There are still five records: clearing the flags reuses them instead of adding copies.
        assertEquals(5, records().size());
    }

    private static ImageView gridCell(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        // Returns null when the position has no bound view holder yet, which callers treat as not
        // ready.
        return holder == null ? null : holder.itemView.findViewById(R.id.gridPhoto);
    }

    /** The empty-cell image is set from resources as a BitmapDrawable; Glide sets its own drawables. */
    private static boolean isPlaceholder(ImageView cell) {
        return cell.getDrawable() instanceof BitmapDrawable;
    }

    private static boolean hasPixelUnlike(Bitmap bitmap, int color) {
        // Samples every fourth pixel in both directions: on 1080 x 1920 that is 270 × 480 =
        // 129,600 checks, returning at the first pixel that differs.
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                if (bitmap.getPixel(x, y) != color) {
                    return true;
                }
            }
        }
        return false;
    }
}
