/*
 * Jackson model of a backup holding favorite notes, notification settings, birthdays and hidden
 * coupon ids, with toJson and createFrom converting it to and from a JSON string. A new instance
 * is stamped with version "1.2" and its creation time. When read, values in the JSON replace these
 * defaults, absent keys keep them, and unknown keys are ignored.
 */
package jalmelia.coupon.model.backup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;
import java.util.List;

import jalmelia.coupon.model.Birthday;
import jalmelia.coupon.model.Notification;
import jalmelia.coupon.model.Note;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Backup {

	@JsonProperty("version")
	private String version = VERSION;

	/**
	 * Set when the object is constructed, so a serialized new Backup carries the time it was
	 * created, not when it was written.
	 */
	@JsonProperty("lastModified")
	private Date lastModified = new Date();

	@JsonProperty("favorites")
	private List<Note> favorites;
	
	/**
	 * The single Notification is stored under the plural key "notifications".
	 */
	@JsonProperty("notifications")
	private Notification notification;

	@JsonProperty("birthdays")
	private List<Birthday> birthdays;
	
	@JsonProperty("hidden_coupons")
	private List<String> hiddenCoupons;
	
	private static final String VERSION = "1.2";
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public Date getLastModified() {
		return lastModified;
	}
	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}
	public List<Note> getFavorites() {
		return favorites;
	}
	public void setFavorites(List<Note> favorites) {
		this.favorites = favorites;
	}
	public Notification getNotification() {
		return notification;
	}
	public void setNotification(Notification notification) {
		this.notification = notification;
	}
	public List<Birthday> getBirthdays() {
		return birthdays;
	}
	public void setBirthdays(List<Birthday> birthdays) {
		this.birthdays = birthdays;
	}
	public List<String> getHiddenCoupons() {
		return hiddenCoupons;
	}
	public void setHiddenCoupons(List<String> hiddenCoupons) {
		this.hiddenCoupons = hiddenCoupons;
	}
	

	public String toJson() {
		String result;
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Null fields such as unset lists are left out of the JSON instead of written as null.
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			result = mapper.writeValueAsString(this);
		} catch (Throwable e) {
			e.printStackTrace();
			// On any failure the result is Object.toString() (class name and hash), not JSON.
			result = super.toString();
		}
		return result;
	}
	
	public static Backup createFrom(String backupJson) {
		Backup backup = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Malformed or null input is caught and logged, so callers get null and must check for
			// it.
			backup = mapper.readValue(backupJson, Backup.class);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return backup;
	}
}
