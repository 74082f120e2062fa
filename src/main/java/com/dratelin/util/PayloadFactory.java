/*
 * Builds the payload of each event kind by attaching one Event whose value carries that kind's
 * details: region id, beacon, state, or campaign id with beacon. Every method goes through
 * withEvent, which sets the event on a new CommonPayload built from common rather than on common
 * itself.
 */
package com.dratelin.util;

import com.dratelin.model.beacon.BeaconInfo;
import com.dratelin.model.commonpayload.CommonPayload;
import com.dratelin.model.commonpayload.Event;

/**
 * Builds event payloads: a copy of the common payload with the event added (the common payload
 * itself is left as it is, so one can serve several events).
 */
public final class PayloadFactory {

    private PayloadFactory() {
    }

    public static CommonPayload createRegionPayload(CommonPayload common, Event.CodeType eventType, String regionId) {
        return withEvent(common, new Event(eventType, new Event.Value().setRegionId(regionId)));
    }

    public static CommonPayload createEnterBeaconPayload(CommonPayload common, BeaconInfo beacon) {
        return withEvent(common, new Event(Event.CodeType.ENTER_BEACON, new Event.Value().setBeacon(beacon)));
    }

    public static CommonPayload createExitBeaconPayload(CommonPayload common, BeaconInfo beacon) {
        return withEvent(common, new Event(Event.CodeType.EXIT_BEACON, new Event.Value().setBeacon(beacon)));
    }

    public static CommonPayload createStatePayload(CommonPayload common, Event.CodeType eventType, int state) {
        return withEvent(common, new Event(eventType, new Event.Value().setState(state)));
    }

    public static CommonPayload createCampaignPayload(CommonPayload common, Event.CodeType eventType,
            String campaignId, BeaconInfo beacon) {
        return withEvent(common, new Event(eventType, new Event.Value().setCampaignId(campaignId).setBeacon(beacon)));
    }

    /**
     * Working on a new instance keeps an earlier event out of the caller's common payload, which
     * AppUtils and CampaignNotifier read from AppPrefs for each event.
     */
    private static CommonPayload withEvent(CommonPayload common, Event event) {
        CommonPayload payload = new CommonPayload(common);
        payload.setEvent(event);
        return payload;
    }
}
