package jalmelia.coupon;

import java.util.List;
import java.util.Map;

/**
 * Told by ContactPhoneLoader when the phone numbers of the contacts are read: each contact id maps
 * to its numbers, in the order the contacts provider gives them.
 */
public interface ContactLoadListener {
    void onLoadComplete(Map<Long, List<String>> contactPhoneMap);

    void onLoadFailed();
}
