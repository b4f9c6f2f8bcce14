package com.welridor.dailyWallpaper.events;

import com.welridor.dailyWallpaper.android.AppApplication;
import com.welridor.dailyWallpaper.events.eventTypes.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>Event manager for the app.
 * Its a simple, lite wrapper around {@link org.greenrobot.eventbus.EventBus}
 * and it also allows us to change the event lib if needed.
 * This class is use to delivery events between components (e.g. Activity
 * and Service).
 */
public class EventManager {

    //region private fields

    /**
     * <p>The bus for internal events.
     * This bus help to broadcast local (only inside the app) events
     * from a component (can be an activity, or service) to other component.
     */
    private static EventBus bus;

    //endregion


    //region public methods

    /**
     * <p>Initialize the events mechanism.</p>
     * <p>This method is created for early access of the app on methods or
     * fields that are in the application OBJECT.</p>
     *
     * @param application application instance, for early access.
     */
    public static void init(AppApplication application) {
        // Must run before any other method here; until then bus is null and every call fails.
        // Exceptions thrown inside subscriber methods are rethrown as EventBusException instead of
        // only being logged.
        bus = EventBus.builder().throwSubscriberException(true).build();
    }

    /**
     * <p>Registration of {@link AppEventSubscriber}
     * to all events that are available.</p>
     *
     * @param subscriber interested component.
     */
    public static void registerEvents(AppEventSubscriber subscriber) {
        // The subscriber needs at least one @Subscribe method, and registering the same object
        // twice throws, so keep register and unregister calls paired.
        bus.register(subscriber);
    }

    /**
     * <p>Unregistration of {@link AppEventSubscriber}
     * to all events that are available.</p>
     *
     * @param subscriber uninterested component.
     */
    public static void unregisterEvents(AppEventSubscriber subscriber) {
        bus.unregister(subscriber);
    }

    /**
     * <p>Post an event to the bus.</p>
     *
     * @param event event to be posted.
     */
    public static void post(BaseEvent event) {
        // Reaches only subscribers registered at the moment of posting; earlier or later
        // registrations get nothing.
        bus.post(event);
    }

    //endregion
}
