package jalmelia.coupon.receiver;

import com.cocosw.favor.AllFavor;

/**
 * The last location and reaction the M2M SDK reported (LocationNotificationsReceiver), kept as
 * preferences through Favor.
 */
@AllFavor
public interface LocationStorage {
    String getStoredLatitude();

    void setStoredLatitude(String latitude);

    String getStoredLongitude();

    void setStoredLongitude(String longitude);

    void setStoredReaction(String reaction);
}
