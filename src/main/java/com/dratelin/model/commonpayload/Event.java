package com.dratelin.model.commonpayload;

import com.dratelin.model.beacon.BeaconInfo;

/**
 * The event part of a payload: its type, when it happened, and what it is about (a beacon, a
 * region, a campaign or a state value).
 */
public class Event {

    private CodeType code;
    private long timestamp;
    private Value value;

    public Event(CodeType code, Value value) {
        this.code = code;
        this.timestamp = System.currentTimeMillis();
        this.value = value;
    }

    public Value getValue() {
        return value;
    }

    /** What the event is about; the fields that don't apply stay null. */
    public static class Value {

        private BeaconInfo beacon;
        private String regionId;
        private String campaignId;
        private Integer state;

        public BeaconInfo getBeacon() {
            return beacon;
        }

        public Value setBeacon(BeaconInfo beacon) {
            this.beacon = beacon;
            return this;
        }

        public Value setRegionId(String regionId) {
            this.regionId = regionId;
            return this;
        }

        public Value setCampaignId(String campaignId) {
            this.campaignId = campaignId;
            return this;
        }

        public Value setState(Integer state) {
            this.state = state;
            return this;
        }
    }

    /**
     * What an event reports; its name is the event type the server is told.
     */
    public enum CodeType {
        BLUETOOTH_STATE,
        ENTER_BEACON_REGION,
        EXIT_BEACON_REGION,
        ENTER_BEACON,
        EXIT_BEACON,
        NOTIFICATION_CLICKED
    }
}
