/*
 * Opens the coupon details screen, passing the coupon serialized to bytes in the intent. The
 * receiving activity has to read the extra under the same key, the simple class name "Coupon", and
 * parse it back.
 */
package jalmelia.wearable.util.command;

import android.content.Intent;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.ui.coupondetails.activity.WearCouponDetailsActivity;

public class WearCouponDetailsStartCommand extends StartActivityCommand<Class<WearCouponDetailsActivity>> {

    private WearProtos.Coupons.Coupon coupon;

    public WearCouponDetailsStartCommand(WearProtos.Coupons.Coupon coupon) {
        super(WearCouponDetailsActivity.class);

        // Rejecting null here makes the failure happen at command creation instead of later in
        // execute.
        if (coupon == null) {
            throw new IllegalStateException("Coupon parameter must not be null");
        }
        this.coupon = coupon;
    }

    @Override
    public void fillParameters(Intent intent) {
        // The protobuf is sent as raw bytes because the message object itself cannot be put into
        // an intent.
        intent.putExtra(WearProtos.Coupons.Coupon.class.getSimpleName(), coupon.toByteArray());
    }
}
