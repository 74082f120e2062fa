/*
 * Preference interface whose getter and setter share the key first_time_like; the getter yields
 * true until a value is stored.
 */
package jalmelia.coupon.model.storage;

import com.cocosw.favor.Default;
import com.cocosw.favor.Favor;

public interface DealStorage {

    @Default("true")
    @Favor("first_time_like")
    boolean isFirstTimeLike();

    @Favor("first_time_like")
    void setFirstTimeLike(final boolean value);
}
