package com.welridor.dailyWallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.welridor.dailyWallpaper.analytics.CrashHandler;
import com.welridor.dailyWallpaper.android.AppApplication;
import com.welridor.dailyWallpaper.android.SharedPrefs;
import com.welridor.dailyWallpaper.bl.WallpaperSchedualManager;
import com.welridor.dailyWallpaper.dl.room.tables.DBManager;
import com.welridor.dailyWallpaper.dl.room.tables.DisplayedMode;
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperRecord;
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperSourceType;
import com.welridor.dailyWallpaper.receivers.AlarmChangeWallpaperReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Scheduled runs, clean-up, upgrade and the error log. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.PhoneWallpaperManager.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest extends AppHarness {

    /**
     * The displayed date lies daysAgo whole days before now, so the 31- and 29-day records below
     * fall on either side of the age the clean-up removes.
     */
    private static WallpaperRecord add(String id, DisplayedMode mode, long daysAgo, String thumbnail) {
        WallpaperRecord record = new WallpaperRecord(id, thumbnail, "", "", "",
                new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)), mode, WallpaperSourceType.FLICKER, 0);
        // Room refuses queries on the main thread; the callable returns null only because
        // onBackground needs a value.
        onBackground(() -> {
            DBManager.appDb.wallpapersDao().addUpdateWallpaper(record);
            return null;
        });
        return record;
    }

    @Test
    public void aScheduledRunChangesTheWallpaperAndRemovesOldShownOnes() throws Exception {
        File oldThumbnail = File.createTempFile("old", ".jpg", context().getDir("thumbnails", 0));
        File newThumbnail = File.createTempFile("new", ".jpg", context().getDir("thumbnails", 0));
        // Together with the next two lines: shown 31 days ago should go, shown 29 days ago should
        // stay, and a failed record 40 days old should stay, so age alone does not decide removal.
        add("old-shown", DisplayedMode.DISPLAYED, 31, oldThumbnail.getPath());
        add("new-shown", DisplayedMode.DISPLAYED, 29, newThumbnail.getPath());
        add("old-failed", DisplayedMode.FAILED_TO_DISPLAY, 40, "");
        // Of the eight photos, the app is expected to buffer five records that have not been shown
        // yet before any change is scheduled.
        flickr = startFlickr(photos(8));
        runUntil("the buffer", () -> records(DisplayedMode.NOT_DISPLAYED).size() == 5);

        WallpaperSchedualManager.getInstance().scheduleWallpaperChange();
        // pendingJobs keeps only jobs run by android-job's PlatformJobService; the first of them
        // is taken as the one just scheduled.
        JobInfo periodic = pendingJobs().get(0);
        assertTrue(periodic.isPeriodic());
        assertEquals(TimeUnit.HOURS.toMillis(1), periodic.getIntervalMillis());
        // The first runDueJobs inside advance sees the job at the start time and marks it due 60
        // minutes later; 61 minutes carries the clock past that mark so the second runDueJobs runs
        // it.
        advance(Duration.ofMinutes(61));
        // Two displayed records means new-shown plus the one just set, with old-shown removed and
        // the buffer filled back to five.
        runUntil("the scheduled change", () -> records(DisplayedMode.DISPLAYED).size() == 2
                && records(DisplayedMode.NOT_DISPLAYED).size() == 5);
        assertNotNull(wallpaper(android.app.WallpaperManager.FLAG_SYSTEM));
        List<String> ids = new ArrayList<>();
        for (WallpaperRecord record : records()) {
            ids.add(record.getId());
        }
        assertFalse(ids.contains("old-shown"));
        assertTrue(ids.contains("new-shown"));
        assertTrue(ids.contains("old-failed"));
        // The clean-up deletes the removed record's thumbnail file as well as its row.
        assertFalse(oldThumbnail.exists());
        assertTrue(newThumbnail.exists());
    }

    /**
     * PendingIntents match on receiver, action, data and request code, so this finds the old
     * scheduler's alarm only when all four are the same.
     */
    private static PendingIntent oldAlarm(int flags) {
        Intent intent = new Intent(context(), AlarmChangeWallpaperReceiver.class);
        String action = context().getPackageName() + ".wallpaper_change_action";
        intent.setAction(action);
        intent.setData(Uri.parse("custom://" + action));
        return PendingIntent.getBroadcast(context(), 111, intent, flags);
    }

    @Test
    public void anUpgradeMovesTheOldAlarmToAndroidJob() {
        // started without the old scheduler's alarm: nothing scheduled
        assertFalse(SharedPrefs.get().contains("WALLPAPER_JOB_ID"));

        AlarmManager alarms = context().getSystemService(AlarmManager.class);
        // Sets up an install coming from the alarm scheduler, then runs onCreate again by hand so
        // startup goes through the upgrade with the alarm present.
        alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR,
                oldAlarm(PendingIntent.FLAG_UPDATE_CURRENT));
        ((AppApplication) context()).onCreate();

        // With FLAG_NO_CREATE, null means the app cancelled the old PendingIntent.
        assertNull(oldAlarm(PendingIntent.FLAG_NO_CREATE));
        assertTrue(WallpaperSchedualManager.getInstance().hasWallpaperChangeJob());
        // The last pending job is taken as the one the upgrade just scheduled.
        JobInfo job = pendingJobs().get(pendingJobs().size() - 1);
        assertTrue(job.isPeriodic());
    }

    @Test
    public void errorsAreLoggedAndUncaughtOnesHandedOn() {
        List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before CrashHandler.init, so this list is the handler CrashHandler hands
        // uncaught errors on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
        try {
            CrashHandler.init((AppApplication) context());
            CrashHandler.log(new IllegalStateException("reported"));
            RuntimeException uncaught = new RuntimeException("uncaught");
            // The installed handler is called directly instead of throwing on a thread, so
            // everything stays on the test's thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), uncaught);

            // Only the uncaught error is handed on; the one passed to log is not.
            assertEquals(1, handedOn.size());
            assertSame(uncaught, handedOn.get(0));
            List<String> errors = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.type == Log.ERROR) {
                    errors.add(item.msg);
                }
            }
            assertTrue(errors.stream().anyMatch(message -> message.contains("IllegalStateException: reported")));
            assertTrue(errors.stream().anyMatch(message -> message.contains("RuntimeException: uncaught")));
        } finally {
            // Restores the JVM-wide handler so later tests are unaffected.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
