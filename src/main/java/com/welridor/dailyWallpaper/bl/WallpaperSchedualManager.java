/*
 * Schedules ChangeWallpaperJob runs through JobManager and tracks their outcome from the event
 * bus. init must run first: it creates the instance that getInstance returns, registers
 * DailyWallpaperJobCreator and subscribes the instance to events. Immediate, retry and periodic
 * runs are all built in executeWallpaperJob with an enforced connected-network requirement. Only
 * the periodic job's id is kept in SharedPrefs, where hasWallpaperChangeJob and
 * cancelScheduledWallpaper read it. Each WallPaperChangeLogicEvent either ends the run, clearing
 * the running flag and posting WallPaperChangeCompleteEvent, or schedules a delayed retry.
 */
package com.welridor.dailyWallpaper.bl;

import com.welridor.dailyWallpaper.android.AppApplication;
import com.welridor.dailyWallpaper.android.SharedPrefs;
import com.welridor.dailyWallpaper.android.SharedPrefsKey;
import com.welridor.dailyWallpaper.bl.job.ChangeWallpaperJob;
import com.welridor.dailyWallpaper.bl.job.DailyWallpaperJobCreator;
import com.welridor.dailyWallpaper.events.AppEventSubscriber;
import com.welridor.dailyWallpaper.events.EventManager;
import com.welridor.dailyWallpaper.events.eventTypes.WallPaperChangeCompleteEvent;
import com.welridor.dailyWallpaper.events.eventTypes.WallPaperChangeLogicEvent;
import com.welridor.dailyWallpaper.events.eventTypes.WallpaperChangeStartedEvent;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WallpaperSchedualManager implements AppEventSubscriber {

    public static final int WALLPAPER_INTERVAL_EVERY_HOUR = 0;
    public static final int WALLPAPER_INTERVAL_EVERY_3_HOURS = 1;
    public static final int WALLPAPER_INTERVAL_DAY = 2;

    /**
     * Null until init runs.
     */
    private static WallpaperSchedualManager instance;
    /**
     * Set on the main thread by a non-initializing start event; cleared on a background thread
     * when a result is posted.
     */
    private boolean mIsWallpaperChangeJobRunning = false;
    /**
     * Failures since the last posted result; reset to 0 whenever a result is posted.
     */
    private int mExecuteRetry;

    public static WallpaperSchedualManager getInstance() {
        return instance;
    }

    public static void init(AppApplication application) {
        instance = new WallpaperSchedualManager();

        JobManager.create(application).addJobCreator(new DailyWallpaperJobCreator());

        EventManager.registerEvents(instance);
    }

    public void cancelScheduledWallpaper() {

        // A missing id reads as 0, and that value is still passed to cancel.
        int jobId = SharedPrefs.get().getInt(SharedPrefsKey.WALLPAPER_JOB_ID, 0);
        SharedPrefs.get().edit()
                .remove(SharedPrefsKey.WALLPAPER_JOB_ID)
                .apply();
        JobManager.instance().cancel(jobId);
    }

    public void scheduleWallpaperChange() {
        long delayTime;
        // Any stored value other than the 3-hour and daily constants falls to the hourly default.
        switch (SharedPrefs.get().getInt(SharedPrefsKey.AUTO_WALLPAPER_INTERVAL, WALLPAPER_INTERVAL_EVERY_HOUR)) {
            case WALLPAPER_INTERVAL_EVERY_3_HOURS:
                delayTime = TimeUnit.HOURS.toMillis(3);
                break;
            case WALLPAPER_INTERVAL_DAY:
                delayTime = TimeUnit.DAYS.toMillis(1);
                break;
            default:
                delayTime = TimeUnit.HOURS.toMillis(1);
                break;
        }

        executeWallpaperChangeLater(delayTime);
    }

    public boolean hasWallpaperChangeJob() {
        return SharedPrefs.get().contains(SharedPrefsKey.WALLPAPER_JOB_ID);
    }

    public boolean hasWallpaperChangeJobRunning() {
        return mIsWallpaperChangeJobRunning;
    }

    /**
     * After a failure, a retry is scheduled 1–2 hours later, at most 3 times. A success, or the
     * failure of the last retry, resets the count, clears the running flag and posts the result.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(WallPaperChangeLogicEvent event) {
        // Trace: failures with the count at 0, 1 and 2 raise it to 1, 2 and 3, and each schedules
        // a retry; a fourth failure in a row finds 3, posts the failure and resets. Failures from
        // manual and initial runs count the same way.
        if (event.isSuccess() || mExecuteRetry >= 3) {
            mIsWallpaperChangeJobRunning = false;
            mExecuteRetry = 0;
            EventManager.post(new WallPaperChangeCompleteEvent(event.isSuccess(), event.getPage(), event.getWallpaperUrl(), event.getCreatedBy()));
        } else if (++this.mExecuteRetry <= 3) {
            retryExecuteWallpaperChange(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBackgroundThread(WallpaperChangeStartedEvent event) {
        // Initial runs never set the flag, so hasWallpaperChangeJobRunning stays false for them.
        if (!event.isInitializing()) {
            mIsWallpaperChangeJobRunning = true;
        }
    }

    public void executeInitialWallpaperChange() {
        PersistableBundleCompat bundle = new PersistableBundleCompat();
        bundle.putString(ChangeWallpaperJob.EXT_SCREEN_NAME, "Initializing wallpapers");
        bundle.putBoolean(ChangeWallpaperJob.EXT_IS_INITIALIZING, true);
        executeWallpaperChangeNow(bundle);
    }

    public void executeWallpaperChange(String screenName) {
        executeWallpaperChange(screenName, null);
    }

    public void executeWallpaperChange(String screenName, String recordId) {
        PersistableBundleCompat bundle = new PersistableBundleCompat();
        bundle.putString(ChangeWallpaperJob.EXT_SCREEN_NAME, screenName);
        bundle.putString(ChangeWallpaperJob.EXT_RECORD_ID, recordId);

        executeWallpaperChangeNow(bundle);
    }

    /**
     * The retry carries no extras, and its id isn't saved, so WALLPAPER_JOB_ID keeps the periodic
     * job's.
     */
    private void retryExecuteWallpaperChange(PersistableBundleCompat bundle) {
        // A null bundle is passed and saveJobId is false, so the stored periodic id is unchanged.
        executeWallpaperJob(new JobRequest.Builder(ChangeWallpaperJob.TAG)
                .setExecutionWindow(TimeUnit.HOURS.toMillis(1), TimeUnit.HOURS.toMillis(2)), bundle, false);
    }

    private void executeWallpaperChangeNow(PersistableBundleCompat bundle) {
        // A window of 1 ms to 1 s makes the job due almost at once, still subject to the network
        // requirement added in executeWallpaperJob.
        executeWallpaperJob(new JobRequest.Builder(ChangeWallpaperJob.TAG)
                .setExecutionWindow(1, TimeUnit.SECONDS.toMillis(1)), bundle, false);
    }

    private void executeWallpaperChangeLater(long delayTimeInMilliseconds) {
        // Flex is half the period, so with the 3-hour interval a run may fall anywhere in the last
        // 1.5 hours of each period. setUpdateCurrent makes a new schedule replace a pending job
        // under the same tag instead of adding another.
        executeWallpaperJob(new JobRequest.Builder(ChangeWallpaperJob.TAG)
                .setPeriodic(delayTimeInMilliseconds, delayTimeInMilliseconds / 2)
                .setUpdateCurrent(true), null, true);
    }

    private void executeWallpaperJob(JobRequest.Builder jobBuilder, PersistableBundleCompat bundle, boolean saveJobId) {
        // These requirements apply to every job built here: immediate, retry and periodic.
        jobBuilder.setRequirementsEnforced(true)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED);

        jobBuilder.setExtras(bundle);
        // schedule returns the new job's id, which is stored below only for the periodic job.
        int jobId = jobBuilder.build().schedule();

        // initial runs don't replace the saved job id
        if (saveJobId && (bundle == null || !bundle.getBoolean(ChangeWallpaperJob.EXT_IS_INITIALIZING, false))) {
            SharedPrefs.get().edit()
                    .putInt(SharedPrefsKey.WALLPAPER_JOB_ID, jobId)
                    .apply();
        }
    }
}
