package com.dratelin.model.commonpayload;

/**
 * What an event reports; its name is the event type the server is told.
 */
public enum Event$CodeType {
    BLUETOOTH_STATE,
    ENTER_BEACON_REGION,
    EXIT_BEACON_REGION,
    ENTER_BEACON,
    EXIT_BEACON,
    NOTIFICATION_CLICKED
}
