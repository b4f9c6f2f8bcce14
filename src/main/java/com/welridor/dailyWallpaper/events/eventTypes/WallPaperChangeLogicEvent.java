package com.welridor.dailyWallpaper.events.eventTypes;

/**
 * <p>The service sends event to top level code (e.g. view)
 * once current executing finished.</p>
 */
public class WallPaperChangeLogicEvent extends BaseEvent {

    //region private fields

    private final boolean mSuccess;
    /**
     * Same fields as WallPaperChangeCompleteEvent, but a separate type. EventBus routes by event
     * type, so each class reaches only methods subscribed to it or to BaseEvent.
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
    public WallPaperChangeLogicEvent(boolean success,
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
