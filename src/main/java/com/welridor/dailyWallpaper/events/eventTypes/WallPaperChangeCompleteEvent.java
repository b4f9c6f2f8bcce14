package com.welridor.dailyWallpaper.events.eventTypes;

/**
 * <p>The service sends event to top level code (e.g. view)
 * once current executing finished.</p>
 */
public class WallPaperChangeCompleteEvent extends BaseEvent {

    //region private fields

    private final boolean mSuccess;
    /**
     * All fields are final and only getters exist, so one instance can be delivered to several
     * subscribers without changing.
     */
    private final int mPage;
    private final String mWallpaperUrl;
    private final String mCreatedBy;

    //endregion

    //region constructor

    /**
     * <p>Constructor with no UUID set.
     * Create a new UUID internally.</p>
     *
     * @param success   status code for the executed.
     * @param page      specify the page from last interaction.
     * @param createdBy
     */
    public WallPaperChangeCompleteEvent(boolean success,
                                        int page,
                                        String wallpaperUrl,
                                        String createdBy) {
        // Gives this event a new random id.
        super();
        mSuccess = success;
        mPage = page;
        mWallpaperUrl = wallpaperUrl;
        // Url and creator are stored as given and may be null.
        mCreatedBy = createdBy;
    }

    //endregion

    //region getters and setters

    /**
     * <p>Return status code of the interactor, error can contains
     * message.</p>
     *
     * @return indicate that error occurs.
     */
    public boolean isSuccess() {
        // Only a flag; no error detail travels with this event.
        return mSuccess;
    }

    /**
     * <p>Return the place where we paused last time.</p>
     *
     * @return place in the photos list.
     */
    public int getPage() {
        return mPage;
    }

    /**
     * <p>Return wallpaper url, can be null.</p>
     *
     * @return image url.
     */
    public String getWallpaperUrl() {
        return mWallpaperUrl;
    }

    /**
     * <p>The name of the creator of the wallpaper.</p>
     * @return name of author
     */
    public String getCreatedBy() {
        return mCreatedBy;
    }

    //endregion
}
