package com.welridor.dailyWallpaper.events.eventTypes;

/**
 * <p>Inform that wallpaper change was started.
 * For the progress bar to be shown to user.</p>
 */
public class WallpaperChangeStartedEvent extends BaseEvent {

    //region private fields

    private final boolean isInitializing;

    //endregion

    //region constructor

    /**
     * <p>Default constructor.</p>
     *
     * @param isInitializing
     */
    public WallpaperChangeStartedEvent(boolean isInitializing) {
        // The implicit BaseEvent() call gives each instance a fresh random id.
        this.isInitializing = isInitializing;
    }

    //endregion

    //region public methods

    /**
     * <p>Return flag indicating if the gallery scree
     * were initialized without wallpaper change event occurring.</p>
     *
     * <p>true - if it is and no WallpaperChange logic executed</p>
     * <p>false - if it is, and WallpaperChange logic did execute</p>
     *
     * @return is first time activity open.
     */
    public boolean isInitializing() {
        // Fixed at construction.
        return isInitializing;
    }

    //endregion
}
