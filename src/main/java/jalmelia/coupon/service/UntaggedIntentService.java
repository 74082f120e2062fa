/*
 * Wake-lock service base that gives IntentService a null worker name.
 */
package jalmelia.coupon.service;

public abstract class UntaggedIntentService extends WakeLockIntentService {

    protected UntaggedIntentService() {
        super(null);
    }
}
