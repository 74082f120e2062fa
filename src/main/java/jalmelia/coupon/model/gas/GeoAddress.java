/*
 * Jackson-mapped address block whose capitalised JSON keys map onto city, state, postal code,
 * street, side of street and two points, one for the location and one for display, both of the
 * app's own LatLng type rather than the Maps one. Unknown keys are ignored, and the @JsonIgnore
 * helpers build display strings and report whether a location is present.
 */
package jalmelia.coupon.model.gas;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import jalmelia.coupon.model.LatLng;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoAddress {
    @JsonProperty("AdminArea5")
    private String city;
    @JsonProperty("AdminArea3")
    private String state;
    @JsonProperty("PostalCode")
    private String postalCode;
    @JsonProperty("Street")
    private String street;
    @JsonProperty("SideOfStreet")
    private String sideOfStreet;
    @JsonProperty("LatLng")
    private LatLng location;
    @JsonProperty("DisplayLatLng")
    private LatLng displayLocation;

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public LatLng getDisplayLocation() {
        return displayLocation;
    }

    public void setDisplayLocation(LatLng displayLocation) {
        this.displayLocation = displayLocation;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSideOfStreet() {
        return sideOfStreet;
    }

    public void setSideOfStreet(String sideOfStreet) {
        this.sideOfStreet = sideOfStreet;
    }

    @JsonIgnore
    public boolean hasLocation() {
        return location != null;
    }

    @JsonIgnore
    public String getShortAddress() {
        // Yields "" when street is null or empty, otherwise the street with ", " and the city
        // appended only if city is non-empty, so street S and city C give "S, C".
        return TextUtils.isEmpty(street) ? "" : (street + (TextUtils.isEmpty(city) ? "" : (", " + city)));
    }

    @JsonIgnore
    public String getFullAddress() {
        // Always three lines: street, then city followed by a comma, then state, with nulls turned
        // into empty text; unlike getShortAddress, empty strings are not checked, so all-null
        // fields give "\n,\n".
        return (street == null ? "" : street) + "\n" + (city == null ? "" : city) + ",\n" + (state == null ? "" : state);
    }
}
