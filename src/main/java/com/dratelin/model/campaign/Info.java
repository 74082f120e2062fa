package com.dratelin.model.campaign;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * What the server tells about a beacon (/v2/beacons/search/ibeacon/.../info, read with Gson):
 * where it is (venue and points of interest near it) and the campaigns to show there.
 */
public class Info {

    private Location location;
    private List<Campaign> campaigns;

    public Location getLocation() {
        return location;
    }

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    /** When a campaign may be shown: with the app in front, in the background, or either. */
    public enum DisplayType {
        FOREGROUND,
        BACKGROUND,
        ALWAYS
    }

    /**
     * How often a campaign may be shown: once a day per visit, once a week, once a month, or every
     * time (testing).
     */
    public enum FrequencyType {
        VISIT,
        WEEK,
        MONTH,
        TESTING
    }

    /** The beacon's venue and the points of interest near it. */
    public static class Location {

        private Venue venue;
        private List<Venue> nearPOIs;

        public Venue getVenue() {
            return venue;
        }

        public List<Venue> getNearPOIs() {
            return nearPOIs;
        }
    }

    /** A place: id, name and position. */
    public static class Venue implements Serializable {

        private String id;
        private String name;
        private double latitude;
        private double longitude;

        public String getName() {
            return name;
        }
    }

    /** A campaign: how and how often it is shown, its notification, and its rich-media ad if any. */
    public static class Campaign implements Parcelable {

        private String id;
        private DisplayType displayType;
        private FrequencyType frequency;
        private MNNotification notification;
        private String mraid;

        protected Campaign(Parcel in) {
            id = in.readString();
            String display = in.readString();
            displayType = display == null ? null : DisplayType.valueOf(display);
            String freq = in.readString();
            frequency = freq == null ? null : FrequencyType.valueOf(freq);
            notification = in.readParcelable(MNNotification.class.getClassLoader());
            mraid = in.readString();
        }

        public String getId() {
            return id;
        }

        public DisplayType getDisplayType() {
            return displayType;
        }

        public FrequencyType getFrequency() {
            return frequency;
        }

        public MNNotification getNotification() {
            return notification;
        }

        public String getMraid() {
            return mraid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(displayType == null ? null : displayType.name());
            dest.writeString(frequency == null ? null : frequency.name());
            dest.writeParcelable(notification, flags);
            dest.writeString(mraid);
        }

        public static final Creator<Campaign> CREATOR = new Creator<Campaign>() {
            @Override
            public Campaign createFromParcel(Parcel in) {
                return new Campaign(in);
            }

            @Override
            public Campaign[] newArray(int size) {
                return new Campaign[size];
            }
        };
    }

    /** The notification of a campaign: its title and text, and the link it opens. */
    public static class MNNotification implements Parcelable {

        private String title;
        private String message;
        private String url;

        protected MNNotification(Parcel in) {
            title = in.readString();
            message = in.readString();
            url = in.readString();
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getUrl() {
            return url;
        }

        /** A notification is shown only with a text to show. */
        public boolean isDisplayable() {
            return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(message);
        }

        /** The link is broken when no app on the device can open it. */
        public boolean isDeeplinkBroken(Context context) {
            if (url == null) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            return intent.resolveActivity(context.getPackageManager()) == null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(message);
            dest.writeString(url);
        }

        public static final Creator<MNNotification> CREATOR = new Creator<MNNotification>() {
            @Override
            public MNNotification createFromParcel(Parcel in) {
                return new MNNotification(in);
            }

            @Override
            public MNNotification[] newArray(int size) {
                return new MNNotification[size];
            }
        };
    }
}
