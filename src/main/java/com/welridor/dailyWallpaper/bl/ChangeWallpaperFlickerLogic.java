/*
 * Keeps a buffer of downloaded but not yet displayed photo records in the wallpapers table and
 * sets wallpapers from it. loadNextWallpaper reads the ready records, sets the first one, then
 * calls loadNextWallpaperAndFillBuffer, which pages through FlickerService's interesting list,
 * skips photos already stored and passes each new one to loadWallpaper. loadWallpaper zips the
 * photo's info and size requests and passes the chosen URLs to saveWallpaper. saveWallpaper either
 * applies the wallpaper through WallpaperController or schedules a Glide preload, and then writes
 * the record. Outcomes reach the event bus as WallPaperChangeLogicEvent, with every request error
 * going through OnRequestFail.
 */
package com.welridor.dailyWallpaper.bl;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welridor.dailyWallpaper.R;
import com.welridor.dailyWallpaper.analytics.CrashHandler;
import com.welridor.dailyWallpaper.android.AppApplication;
import com.welridor.dailyWallpaper.android.CloseUtils;
import com.welridor.dailyWallpaper.android.SharedPrefs;
import com.welridor.dailyWallpaper.android.SharedPrefsKey;
import com.welridor.dailyWallpaper.dl.room.tables.DBManager;
import com.welridor.dailyWallpaper.dl.room.tables.DisplayedMode;
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperRecord;
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperSourceType;
import com.welridor.dailyWallpaper.events.EventManager;
import com.welridor.dailyWallpaper.events.eventTypes.WallPaperChangeLogicEvent;
import com.welridor.dailyWallpaper.network.NetworkUtils;
import com.welridor.dailyWallpaper.network.ServiceManager;
import com.welridor.dailyWallpaper.network.flicker.FlickerService;
import com.welridor.dailyWallpaper.network.flicker.Photo;
import com.welridor.dailyWallpaper.network.flicker.PhotoInfoResponse;
import com.welridor.dailyWallpaper.network.flicker.PhotoSize;
import com.welridor.dailyWallpaper.network.flicker.PhotoSizeResponse;
import com.welridor.dailyWallpaper.network.flicker.PhotosListResponse;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ChangeWallpaperFlickerLogic {

    // the number of images to download in each request
    private static final int PHOTOS_PER_REQUEST = 10;

    // the number of images to have in buffer (already downloaded but not displayed)
    private static final int PHOTOS_BUFFER = 5;

    /**
     * Passed to WallpaperController.setWallpaper, which uses it as the screen name in the
     * analytics event sent after a successful set.
     */
    private final String screenName;
    /**
     * Bound to the main looper, so the delayed preload messages from saveWallpaper are handled on
     * the main thread; each message's obj must be a URL String, either the full image or the
     * thumbnail.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message inputMessage) {
            super.handleMessage(inputMessage);

            String path = (String) inputMessage.obj;

            // We load the photo with Glide and force it to cache it
            // The next load of this photo will be much faster as it's cached with Glide
            Glide.with(AppApplication.getInstance())
                    .load(path)
                    .preload();
        }
    };

    public ChangeWallpaperFlickerLogic(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Uses the desired minimum size that WallpaperManager reports, not the display size;
     * loadWallpaper measures both the full-size and thumbnail choices against it.
     */
    public static Point getWallpaperRecommendedSize() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(AppApplication.getInstance());
        int width = wallpaperManager.getDesiredMinimumWidth();
        int height = wallpaperManager.getDesiredMinimumHeight();

        return new Point(width, height);
    }

    public void loadNextWallpaper(boolean setAsWallpaper) {
        // Always starts from page 1 of the interesting list; loadNextWallpaperAndFillBuffer also
        // re-enters here after the list runs out.
        loadNextWallpaper(1, setAsWallpaper);
    }

    /**
     * reload wallpaper based on saved database record.
     * we also want to set the saved wallpaper instead of loading the next one.
     *
     * @param recordId - wallpaper id to reload
     */
    public void reloadWallpaper(String recordId) {
        // The DAO lookup and this callback both run on the io scheduler, so the blocking Glide
        // calls inside saveWallpaper stay off the main thread.
        getWallpaperRecord(recordId).subscribe(new Action1<WallpaperRecord>() {
            @Override
            public void call(WallpaperRecord wallpaperRecord) {

                if (wallpaperRecord != null) {
                    // The record is applied again with its stored uid, whatever its displayed
                    // state, and page 0 is what the change event will carry.
                    saveWallpaper(true, wallpaperRecord.getUid(), wallpaperRecord.getId(), 0, wallpaperRecord.getThumbnailPath(),
                            wallpaperRecord.getSourceUrl(), wallpaperRecord.getCreatedBy(), wallpaperRecord.getTitle());

                } else {
                    // Only logs: no WallPaperChangeLogicEvent is posted, so
                    // WallpaperSchedualManager sees neither a success nor a failure for this call.
                    CrashHandler.log("we tried to reload image that doesn't exist");
                }

            }
        });
    }

    /**
     * Shows the first record the DAO returns and then tops the buffer back up to PHOTOS_BUFFER.
     * setAsWallpaper reaches the refill only when the buffer was empty, so one call sets at most
     * one wallpaper. For example, 3 buffered records means the first is set and 3 more are
     * fetched. 0 buffered means 5 are fetched and the first new one is set.
     */
    public void loadNextWallpaper(final int page, final boolean setAsWallpaper) {


        // Which rows count as ready, and their order, come from the DAO query; candidates.get(0)
        // is whatever it lists first.
        getAllReadyToDisplayWallpapers()
                .subscribe(new Action1<List<WallpaperRecord>>() {
                    @Override
                    public void call(List<WallpaperRecord> candidates) {
                        int candidatesFound = candidates.size();
                        boolean containsPhoto = candidatesFound > 0;

                        if (containsPhoto) {
                            // we have images to display - take the first one
                            WallpaperRecord record = candidates.get(0);
                            saveWallpaper(true, record.getUid(), record.getId(), page, record.getThumbnailPath(),
                                    record.getSourceUrl(), record.getCreatedBy(), record.getTitle());
                            // it has left the buffer
                            candidatesFound--;
                        }

                        // Example: 7 ready records leave 6 after the decrement, so nothing is
                        // fetched and the extras wait; 5 ready leave 4, so 1 more is fetched.
                        if (candidatesFound < PHOTOS_BUFFER) {
                            // we need to fill the buffer.
                            loadNextWallpaperAndFillBuffer(page, PHOTOS_BUFFER - candidatesFound, !containsPhoto && setAsWallpaper);
                        }

                    }
                }, new OnRequestFail());

    }

    /**
     * Photos on the page that are not yet stored get loaded until bufferSizeLeft is reached; when
     * the page has fewer, the next page is requested.
     */
    private void loadNextWallpaperAndFillBuffer(final int currentPage, final int bufferSizeLeft, final boolean setAsWallpaper) {

        // The page result is delivered on an io thread, so the synchronous DAO read below does not
        // run on the main thread.
        getInterestingPhotos(currentPage).subscribe(new Action1<PhotosListResponse>() {
            @Override
            public void call(PhotosListResponse photosListResponse) {
                int fillBufferLeft = bufferSizeLeft;

                // Starts true when no wallpaper is wanted, so loadWallpaper is never asked to set
                // one in that case.
                boolean firstWallpaperSet = !setAsWallpaper;

                // Stored ids are read once per page; photos handed to loadWallpaper in this loop
                // are not in the list yet, because their records are written only after their own
                // requests finish.
                List<WallpaperRecord> existsRecords = DBManager.appDb.wallpapersDao().getAllLoadedWallpapers();

                for (Photo photo : photosListResponse.getPhotoList().getPhotos()) {

                    boolean isExists = false;
                    // Compares each photo against every stored record, so a page of 10 photos
                    // against N records costs 10 × N id comparisons; a match on any record marks
                    // the photo as present.
                    for (WallpaperRecord loadedRecord : existsRecords) {
                        isExists |= loadedRecord.getId().equals(photo.getPhotoId());
                    }

                    // Photos beyond the quota are still scanned but skipped. Example: a quota of 3
                    // and a page with 10 new photos loads the first three in list order.
                    if (!isExists && fillBufferLeft > 0) {
                        // only the first new photo may be set as wallpaper
                        loadWallpaper(currentPage, photo, !firstWallpaperSet);

                        firstWallpaperSet = true;
                        fillBufferLeft--;
                    }
                }
                // Example: a quota of 5 with only 2 new photos on page 1 leaves 3, so page 2 is
                // asked for those 3, still setting a wallpaper only if none was chosen yet.
                if (fillBufferLeft > 0) {
                    // need to load next page to fill buffer
                    if (currentPage < photosListResponse.getPhotoList().getPagesCount()) {
                        loadNextWallpaperAndFillBuffer(currentPage + 1, fillBufferLeft, !firstWallpaperSet);
                    } else {
                        // there's no more interesting images. we will reset and start over again
                        DBManager.appDb.wallpapersDao().clearDisplayedImagesFlag();
                        // Only when this chain set no wallpaper does it start over at page 1 with
                        // setAsWallpaper true, re-reading the ready records after the flags were
                        // cleared.
                        if (!firstWallpaperSet) {
                            loadNextWallpaper(true);
                        }
                    }
                }

            }
        }, new OnRequestFail());
    }

    private void loadWallpaper(final int currentPage, final Photo photo, final boolean setAsWallpaper) {

        // Both requests are subscribed on the io scheduler, and zip waits for one result from
        // each; an error in either, or an exception thrown in the combiner, goes to OnRequestFail.
        Observable.zip(getPhotoInfo(photo), getPhotoSizes(photo), new Func2<PhotoInfoResponse, PhotoSizeResponse, WallpaperRecord>() {
            @Override
            public WallpaperRecord call(PhotoInfoResponse photoInfoResponse, PhotoSizeResponse photoSizeResponse) {

                Point screenSize = getWallpaperRecommendedSize();

                PhotoSize photoSize = getBestPhotoSize(photoSizeResponse.getPhotoSizes(), screenSize);
                PhotoSize thumbnailSize = getBestThumbnailSize(photoSizeResponse.getPhotoSizes(), screenSize);

                String owner = photoInfoResponse.getPhotoInfo().getOwner().getName();
                String title = photoInfoResponse.getPhotoInfo().getTitle();

                // saveWallpaper reads only the uid, id, URLs, owner and title from this object and
                // builds the stored record itself, with its own date and mode; the uid passed on
                // is 0.
                return new WallpaperRecord(photo.getPhotoId(),
                        thumbnailSize.getSource(),
                        photoSize.getSource(),
                        owner,
                        title,
                        new Date(0),
                        DisplayedMode.NOT_DISPLAYED,
                        WallpaperSourceType.FLICKER,
                        0);
            }
        }).subscribe(new Action1<WallpaperRecord>() {
            @Override
            public void call(WallpaperRecord photoRecord) {
                // Whether this photo becomes the wallpaper was fixed when loadWallpaper was
                // called; page is the interesting-list page the photo came from.
                saveWallpaper(setAsWallpaper, photoRecord.getUid(), photoRecord.getId(), currentPage, photoRecord.getThumbnailPath(),
                        photoRecord.getSourceUrl(), photoRecord.getCreatedBy(), photoRecord.getTitle());
            }
        }, new OnRequestFail());
    }

    /**
     * Keeps the last entry in list order whose width and height are both under a third of the
     * wallpaper width, else the first entry. Example: width 1080 gives a 360 limit, and sizes
     * 75x75, 240x180, 500x375 yield 240x180. A null list returns null, and an empty list throws at
     * get(0); both fail inside the zip.
     */
    private PhotoSize getBestThumbnailSize(List<PhotoSize> photoSizes, Point screenSize) {
        PhotoSize thumbnailPhotoSize = null;
        int maxThumbnailWidth = screenSize.x / 3;

        if (photoSizes != null) {

            for (int i = 0; i < photoSizes.size(); i++) {

                PhotoSize photoSize = photoSizes.get(i);

                if (photoSize.getHeight() < maxThumbnailWidth && photoSize.getWidth() < maxThumbnailWidth) {
                    thumbnailPhotoSize = photoSize;
                }
            }

            if (null == thumbnailPhotoSize) {
                thumbnailPhotoSize = photoSizes.get(0);
            }

            Timber.i("thumbnail selected: %s", thumbnailPhotoSize);
        }

        return thumbnailPhotoSize;
    }

    /**
     * Keeps the last entry in list order whose pixel area is below the wallpaper area, else the
     * last entry. Example: 1080x1920 is 2,073,600; 1024x768 (786,432) and 1600x1200 (1,920,000)
     * qualify, 2048x1536 (3,145,728) does not, so 1600x1200 is chosen.
     */
    private PhotoSize getBestPhotoSize(List<PhotoSize> photoSizes, Point screenSize) {
        PhotoSize photoSize = null;

        int screenResolution = screenSize.x * screenSize.y;

        if (photoSizes != null) {

            for (int i = 0; i < photoSizes.size(); i++) {

                PhotoSize currPhotoSize = photoSizes.get(i);
                int currPhotoSizeResolution = currPhotoSize.getWidth() * currPhotoSize.getHeight();

                if (currPhotoSizeResolution < screenResolution) {
                    photoSize = currPhotoSize;
                }
            }

            if (null == photoSize) {
                photoSize = photoSizes.get(photoSizes.size() - 1);
            }
            Timber.i("screen size: %s. best photo size selected: %s", screenSize, photoSize);
        } else {
            // The null returned here makes the caller's getSource call throw inside the zip, which
            // ends in OnRequestFail.
            CrashHandler.log("getBestPhotoSize return with no photos");
        }

        return photoSize;
    }

    /**
     * Called on io threads from the Rx chains, which matters because
     * WallpaperController.setWallpaper and saveThumbnailLocally both block on Glide downloads.
     * Every call ends by writing one record, stamped with the current time, as displayed, failed
     * to display or not displayed.
     */
    private void saveWallpaper(boolean setAsWallpaper, long uid, String id, int page, String thumbnailPath, String sourceUrl,
                               String createdBy, String title) {
        String savePath = thumbnailPath;
        DisplayedMode displayedMode;
        if (setAsWallpaper) {
            String allRightsReserved = AppApplication.getInstance()
                    .getString(R.string.at_flicker_all_rights_reserved, createdBy);


            // Target 0 sets the system wallpaper, 1 the lock screen and 2 both; any other stored
            // value leaves both flags false.
            int target = SharedPrefs.get().getInt(SharedPrefsKey.AUTO_WALLPAPER_TARGET, WallpaperController.WALLPAPER_TARGET_SYSTEM);
            boolean setSystem = target == WallpaperController.WALLPAPER_TARGET_SYSTEM
                    || target == WallpaperController.WALLPAPER_TARGET_SYSTEM_AND_LOCK_SCREEN;
            boolean setLockScreen = target == WallpaperController.WALLPAPER_TARGET_LOCK_SCREEN
                    || target == WallpaperController.WALLPAPER_TARGET_SYSTEM_AND_LOCK_SCREEN;

            boolean isSuccess = WallpaperController.setWallpaper(sourceUrl, allRightsReserved, screenName, setSystem, setLockScreen);

            // The thumbnail is copied to app storage even when setting failed; if the copy fails,
            // savePath is the remote thumbnail URL.
            savePath = saveThumbnailLocally(thumbnailPath);

            displayedMode = isSuccess ? DisplayedMode.DISPLAYED : DisplayedMode.FAILED_TO_DISPLAY;
            // Posted before the DAO write below; WallpaperSchedualManager turns it into a
            // completed result or a retry.
            onWallpaperChangeComplete(isSuccess, page, sourceUrl, createdBy);

        } else {
            // the image was loaded but not set as wallpaper.
            displayedMode = DisplayedMode.NOT_DISPLAYED;

            // we cache the images so they will be faster to load next time
            if (NetworkUtils.isWifiOn()) {
                // A Message instance is used only once, so the full image and the thumbnail each
                // get their own, both handled by the main-thread handler after 2 seconds.
                Message msg = new Message();
                msg.obj = sourceUrl;
                handler.sendMessageDelayed(msg, 2000L);

                Message msgThumb = new Message();
                msgThumb.obj = thumbnailPath;
                handler.sendMessageDelayed(msgThumb, 2000L);
            }
        }

        WallpaperRecord record = new WallpaperRecord(id, savePath, sourceUrl, createdBy, title, new Date(), displayedMode, WallpaperSourceType.FLICKER, uid);

        Timber.wtf("add record: %s - %s", record.getDisplayedMode(), record);
        // Buffered and reloaded records carry their stored uid here, while photos that
        // loadWallpaper fetched pass 0.
        DBManager.appDb.wallpapersDao().addUpdateWallpaper(record);
    }

    /**
     * Blocks until Glide returns the thumbnail as a square bitmap sized to the list-row height,
     * then stores it and returns the file path. A null path or any exception returns the URL
     * unchanged, so the record still has an image to load.
     */
    private String saveThumbnailLocally(String sourceUrl) {
        String thumbPath = null;
        try {
            int size = AppApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.row_list_item_height);
            thumbPath = saveToInternalStorage(Glide.with(AppApplication.getInstance())
                    .load(sourceUrl)
                    .asBitmap()
                    .into(size, size)
                    .get());

            if (thumbPath == null) {
                thumbPath = sourceUrl;
            }

        } catch (Exception e) {
            Timber.e(e, "failed to save thumbnail to local storage");
            thumbPath = sourceUrl;
        }
        return thumbPath;
    }

    /**
     * Each call writes a new file named by a random UUID in the app-private thumbnails directory,
     * so saves never overwrite one another. PNG is lossless, so the quality of 100 has no effect.
     * Returns null on a write error so that saveThumbnailLocally falls back to the URL.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(AppApplication.getInstance());

        File directory = cw.getDir("thumbnails", Context.MODE_PRIVATE);
        File mypath = new File(directory, UUID.randomUUID().toString() + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);

            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.close(fos);
        }
        return mypath.getAbsolutePath();
    }

    private Observable<PhotoSizeResponse> getPhotoSizes(Photo photo) {
        // subscribeOn makes the size request run on an io thread when zip subscribes; getPhotoInfo
        // does the same.
        return ServiceManager.getFlickerService()
                .getPhotoSize(FlickerService.METHOD_GET_PHOTO_SIZE, photo.getPhotoId())
                .subscribeOn(Schedulers.io());
    }

    private Observable<PhotoInfoResponse> getPhotoInfo(Photo photo) {
        return ServiceManager.getFlickerService()
                .getPhotoInfo(FlickerService.METHOD_GET_PHOTO_INFO, photo.getPhotoId(), photo.getPhotoSecret())
                .subscribeOn(Schedulers.io());
    }

    private Observable<PhotosListResponse> getInterestingPhotos(int page) {

        // Asks for PHOTOS_PER_REQUEST photos of the given page; observeOn moves the result onto an
        // io thread, where the callback reads the DAO.
        return ServiceManager.getFlickerService()
                .getInterestingPhotos(FlickerService.METHOD_GET_INTERESTING_PHOTO_LIST, page, PHOTOS_PER_REQUEST)
                .observeOn(Schedulers.io());
    }

    private Observable<WallpaperRecord> getWallpaperRecord(final String recordId) {

        // Runs the blocking DAO lookup only when subscribed, on an io thread, and emits whatever
        // the DAO returns; reloadWallpaper checks it for null.
        return Observable.create(new Observable.OnSubscribe<WallpaperRecord>() {
            @Override
            public void call(Subscriber<? super WallpaperRecord> subscriber) {
                subscriber.onNext(DBManager.appDb.wallpapersDao().getWallpaperRecord(recordId));

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());

    }

    private Observable<List<WallpaperRecord>> getAllReadyToDisplayWallpapers() {
        // Emits the DAO's ready list once and completes, on an io thread, so the callback in
        // loadNextWallpaper also runs there.
        return Observable.create(new Observable.OnSubscribe<List<WallpaperRecord>>() {
            @Override
            public void call(Subscriber<? super List<WallpaperRecord>> subscriber) {

                List<WallpaperRecord> records = DBManager.appDb.wallpapersDao().getAllReadyToDisplayedWallpapers();
                subscriber.onNext(records);

                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    private void onWallpaperChangeComplete(boolean isSuccess, int page, String wallpaperUrl, String createdBy) {
        EventManager.post(new WallPaperChangeLogicEvent(isSuccess, page, wallpaperUrl, createdBy));
    }

    /**
     * Shared error handler for every Rx chain here: it logs, then posts a failed event with page 0
     * and no URL or author, which WallpaperSchedualManager counts toward its retries.
     */
    private class OnRequestFail implements Action1<Throwable> {

        @Override
        public void call(Throwable throwable) {
            CrashHandler.log(throwable);
            onWallpaperChangeComplete(false, 0, null, null);
        }
    }
}
