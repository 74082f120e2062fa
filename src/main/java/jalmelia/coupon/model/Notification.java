/*
 * Holds notification settings that Jackson reads from JSON, with each field bound to a fixed key
 * by its annotation.
 */
package jalmelia.coupon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import jalmelia.coupon.Keyword;

/**
 * Extra fields are ignored. Fields absent from the JSON keep Java defaults: enabled false,
 * timeFrame 0, stores null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Notification {

	@JsonProperty("enabled")
	private boolean enabled;

	/**
	 * The JSON key stays time_frame even if this field is renamed, because the annotation fixes
	 * it.
	 */
	@JsonProperty("time_frame")
	private int timeFrame;

	@JsonProperty("stores")
	private List<Keyword> stores;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getTimeFrame() {
		return timeFrame;
	}

	public void setTimeFrame(int timeFrame) {
		this.timeFrame = timeFrame;
	}

	/**
	 * Returns the stored list itself, so edits by a caller reach this object, and the result is
	 * null when stores was absent.
	 */
	public List<Keyword> getStores() {
		return stores;
	}

	public void setStores(List<Keyword> stores) {
		this.stores = stores;
	}

}
