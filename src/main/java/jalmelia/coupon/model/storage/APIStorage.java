/*
 * Declares a token getter and setter, annotated for the Favor library.
 */
package jalmelia.coupon.model.storage;

import com.cocosw.favor.AllFavor;

@AllFavor
public interface APIStorage {
    String getToken();

    void setToken(String token);
}
