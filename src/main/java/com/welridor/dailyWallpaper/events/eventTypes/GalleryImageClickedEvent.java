package com.welridor.dailyWallpaper.events.eventTypes;

/**
 * <p>Event that fire when user click on an image in the gallery,
 * after the event is fired,
 * the image meta data is shown or hidden.</p>
 */
public class GalleryImageClickedEvent extends BaseEvent {
}
