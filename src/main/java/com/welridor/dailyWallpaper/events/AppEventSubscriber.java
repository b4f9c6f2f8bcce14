package com.welridor.dailyWallpaper.events;

/**
 * <p>Marker interface to ease the registration of events.
 * In order for code clean 'explanation':
 * If you want your activity to be notified about events, simply implement
 * this interface.
 */
public interface AppEventSubscriber {
}
