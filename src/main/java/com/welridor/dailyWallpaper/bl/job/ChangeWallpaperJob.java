/*
 * Runs one scheduled wallpaper change and then prunes old wallpapers. onRunJob first calls
 * changeWallpaper, which reads the job extras and either loads the next wallpaper or reloads a
 * given record, then posts a start event. It then calls deleteOldWallpapers, which only subscribes
 * a cleanup task on the Rx IO scheduler. The job therefore reports success without waiting for the
 * cleanup to finish.
 */
package com.welridor.dailyWallpaper.bl.job;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welridor.dailyWallpaper.bl.ChangeWallpaperFlickerLogic;
import com.welridor.dailyWallpaper.dl.room.tables.DBManager;
import com.welridor.dailyWallpaper.dl.room.tables.DisplayedMode;
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperRecord;
import com.welridor.dailyWallpaper.events.EventManager;
import com.welridor.dailyWallpaper.events.eventTypes.WallpaperChangeStartedEvent;
import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChangeWallpaperJob extends Job {
    /**
     * Extras keys read by changeWallpaper. A missing key falls back to false or to an empty
     * string.
     */
    public final static String EXT_IS_INITIALIZING = "EXT_IS_INITIALIZING";
    public final static String EXT_RECORD_ID = "EXT_RECORD_ID";
    public final static String EXT_SCREEN_NAME = "EXT_SCREEN_NAME";

    private final static String EXT_IS_SCHEDULED = "EXT_IS_SCHEDULED";

    public final static String TAG = "ChangeWallpaperJob";

    @NonNull
    @Override
    protected Result onRunJob(Params params) {

        changeWallpaper();
        deleteOldWallpapers();

        return Result.SUCCESS;
    }

    private void deleteOldWallpapers() {

        // fromCallable defers the database and file work until subscription, and subscribeOn moves
        // it onto an IO thread so onRunJob returns immediately.
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                final List<WallpaperRecord> records = DBManager.appDb.wallpapersDao().getAllLoadedWallpapers();
                // The cutoff is now minus 30 days, which is 2,592,000,000 ms. A record created 31
                // days ago falls before it and can be deleted; one created 29 days ago is kept.
                final Date deleteDate = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30));
                if(records.size() > 0) {
                    for (int i = 0; i < records.size(); i++) {
                        // Each record has its own try, so an exception on one record is swallowed
                        // and the loop moves on to the next.
                        try {
                            final WallpaperRecord rec = records.get(i);
                            // Only records already shown and older than the cutoff are removed.
                            // The database row is deleted first, then the thumbnail file; the
                            // boolean that File.delete returns is ignored.
                            if (rec.getDisplayedMode() == DisplayedMode.DISPLAYED && rec.getCreatedAt().before(deleteDate)) {
                                DBManager.appDb.wallpapersDao().deleteRecord(rec);
                                new File(rec.getThumbnailPath()).delete();
                            }
                        } catch (Throwable e) { }

                    }
                }
                // The callable returns null only to satisfy Callable<Object>; the success callback
                // ignores the value.
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        //Deleted Old wallpapers
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //Failed Deleting Wallpapers
                    }
                });
    }

    private void changeWallpaper() {

        // Extras come from the Params this job was scheduled with.
        final PersistableBundleCompat extras = this.getParams().getExtras();
        final boolean isInitializing = extras.getBoolean(EXT_IS_INITIALIZING,false);
        final String recordId = extras.getString(EXT_RECORD_ID,"");
        final String screenName = extras.getString(EXT_SCREEN_NAME,"");

        final ChangeWallpaperFlickerLogic logic = new ChangeWallpaperFlickerLogic(screenName);
        // TextUtils.isEmpty treats both a missing id and an empty one as no record. In that case
        // the next wallpaper is loaded, with the flag set to the negation of isInitializing.
        if (TextUtils.isEmpty(recordId)) {
            logic.loadNextWallpaper(!isInitializing);
        } else {
            //it is a reload of a previous wallpaper
            logic.reloadWallpaper(recordId);
        }
        // Posted after the load or reload call returns, and carries the initializing flag so
        // listeners can tell a first setup from a regular change.
        EventManager.post(new WallpaperChangeStartedEvent(isInitializing));
    }
}
