/*
 * Maps a job tag to a new ChangeWallpaperJob and returns null for any other tag.
 */
package com.welridor.dailyWallpaper.bl.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class DailyWallpaperJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        switch (tag) {
            case ChangeWallpaperJob.TAG:
                return new ChangeWallpaperJob();
            default:
                return null;
        }
    }
}
