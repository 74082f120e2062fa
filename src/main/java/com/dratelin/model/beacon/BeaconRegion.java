package com.dratelin.model.beacon;

import java.io.Serializable;

/**
 * A beacon region of the customer's config: one proximity UUID, any major and minor. Its id is the
 * unique id reported in region events.
 */
public class BeaconRegion implements Serializable {

    private String id;
    private String uuid;

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }
}
