package com.dratelin.queue;

/**
 * One queued request to the server: an event (its type and JSON payload; custom events go to their
 * own endpoint) or an error report. Its id is its row in the EventQueue once stored.
 */
public class EventRequestFactory {

    private long id;
    private final String eventType;
    private final String payload;
    private final boolean customEvent;
    private final boolean sentryEvent;

    EventRequestFactory(long id, String eventType, String payload, boolean customEvent, boolean sentryEvent) {
        this.id = id;
        this.eventType = eventType;
        this.payload = payload;
        this.customEvent = customEvent;
        this.sentryEvent = sentryEvent;
    }

    public static EventRequestFactory createEventRequest(String eventType, String payload, boolean customEvent) {
        return new EventRequestFactory(-1, eventType, payload, customEvent, false);
    }

    public static EventRequestFactory createSentryRequest(String payload) {
        return new EventRequestFactory(-1, null, payload, false, true);
    }

    public long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }

    public String getEventType() {
        return eventType;
    }

    public String getPayload() {
        return payload;
    }

    public boolean isCustomEvent() {
        return customEvent;
    }

    public boolean isSentryEvent() {
        return sentryEvent;
    }
}
