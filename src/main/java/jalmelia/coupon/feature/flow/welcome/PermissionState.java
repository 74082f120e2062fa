/*
 * Models the welcome flow's permission state as a closed set of two cases. Undetermined is a
 * shared singleton with no data. Permissions carries four flags for location and contacts, and it
 * compares by value.
 */
package jalmelia.coupon.feature.flow.welcome;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class PermissionState {
    public PermissionState() {}

    // Kotlin default-argument constructor
    public PermissionState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Undetermined extends PermissionState {
        /**
         * Undetermined has no equals override, so checks against it rely on this single shared
         * instance and on reference identity.
         */
        public static final PermissionState.Undetermined INSTANCE = new PermissionState.Undetermined();

        public Undetermined() {
            super(null);
        }
    }

    /**
     * Holds four independent flags, and no combination of them is rejected. Two instances with the
     * same four values are equal and hash alike, so the class works as a map key or as a value
     * that observers compare for change.
     */
    public static final class Permissions extends PermissionState {
        public final boolean locationWarning;
        public final boolean locationEnabled;
        public final boolean contactsWarnings;
        public final boolean contactsEnabled;

        public Permissions(boolean locationWarning, boolean locationEnabled, boolean contactsWarnings, boolean contactsEnabled) {
            super(null);
            this.locationWarning = locationWarning;
            this.locationEnabled = locationEnabled;
            this.contactsWarnings = contactsWarnings;
            this.contactsEnabled = contactsEnabled;
        }

        public final boolean getContactsEnabled() {
            return contactsEnabled;
        }

        public final boolean getContactsWarnings() {
            return contactsWarnings;
        }

        public final boolean getLocationEnabled() {
            return locationEnabled;
        }

        public final boolean getLocationWarning() {
            return locationWarning;
        }

        @Override
        public boolean equals(Object other) {
            // The fields are compared in declaration order, and the first mismatch ends the check.
            if (this == other) {
                return true;
            }
            if (!(other instanceof PermissionState.Permissions)) {
                return false;
            }
            PermissionState.Permissions permissions = (PermissionState.Permissions) other;
            if (locationWarning != permissions.locationWarning) {
                return false;
            }
            if (locationEnabled != permissions.locationEnabled) {
                return false;
            }
            if (contactsWarnings != permissions.contactsWarnings) {
                return false;
            }
            return contactsEnabled == permissions.contactsEnabled;
        }

        @Override
        public int hashCode() {
            // Uses the 31-multiplier polynomial over the four flags in declaration order. With all
            // four false, each term is Boolean.hashCode(false) = 1237, so the result is 1237 ×
            // (29791 + 961 + 31 + 1) = 38,079,808, which fits in an int without overflow.
            return ((Boolean.hashCode(locationWarning) * 31 + Boolean.hashCode(locationEnabled)) * 31
                    + Boolean.hashCode(contactsWarnings)) * 31 + Boolean.hashCode(contactsEnabled);
        }

        @Override
        public String toString() {
            return "Permissions(locationWarning=" + locationWarning + ", locationEnabled=" + locationEnabled
                    + ", contactsWarnings=" + contactsWarnings + ", contactsEnabled=" + contactsEnabled + ")";
        }
    }
}
