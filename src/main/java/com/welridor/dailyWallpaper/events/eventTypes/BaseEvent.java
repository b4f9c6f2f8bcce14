package com.welridor.dailyWallpaper.events.eventTypes;

import java.util.UUID;

/**
 * <p>Base event.
 * Can  be the parent class of an event,
 * or just used as a marker interface.</p>
 */
public abstract class BaseEvent {

    //region protected fields

    /**
     * <p>Contains the unique id of the event.
     * The field is final for the immutable object constraint.</p>
     */
    protected final UUID mUuid;

    //endregion

    //region constructor

    /**
     * <p>Default constructor.
     * Will create a new UUID for the uUID.</p>
     */
    protected BaseEvent() {
        // Every instance gets a fresh random id, so two events with equal data still differ by id.
        mUuid = UUID.randomUUID();
    }

    /**
     * <p>Constructor with uUID.</p>
     *
     * @param uUID unique id of the event.
     */
    protected BaseEvent(UUID uUID) {
        // The given id is stored as is, null included.
        mUuid = uUID;
    }

    //endregion

    //region getters and setters

    /**
     * <p>Return the id of the event.</p>
     *
     * @return event unique id.
     */
    public UUID getUuid() {
        return mUuid;
    }

    //endregion
}
