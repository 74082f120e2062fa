/*
 * Supplies the coupon details pages to a wearable grid pager as a single row of three fragments:
 * description, notifications and device. The coupon is serialized once into a Bundle. Each
 * fragment receives that same Bundle as its arguments when the pager asks for it.
 */
package jalmelia.wearable.ui.coupondetails.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.wearable.view.FragmentGridPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.ui.coupondetails.fragment.WearCouponDetailsDevicePageFragment;
import jalmelia.wearable.ui.coupondetails.fragment.WearCouponDetailsNotificationsPageFragment;
import jalmelia.wearable.ui.coupondetails.fragment.WearCouponDetailsPageFragment;

public class WearCouponDetailsPageAdapter extends FragmentGridPagerAdapter {

    private final List<Fragment> pageList;
    private final Bundle mCouponArgs;

    public WearCouponDetailsPageAdapter(final FragmentManager fm, final WearProtos.Coupons.Coupon coupon) {
        super(fm);
        pageList = new ArrayList<>();

        // Add detail fragments.
        pageList.add(new WearCouponDetailsPageFragment());
        pageList.add(new WearCouponDetailsNotificationsPageFragment());
        pageList.add(new WearCouponDetailsDevicePageFragment());

        // Serialized coupon, passed to every page as its arguments.
        mCouponArgs = new Bundle();
        // The key is the nested proto class's simple name, "Coupon", and every page shares this
        // one Bundle object.
        mCouponArgs.putByteArray(WearProtos.Coupons.Coupon.class.getSimpleName(), coupon.toByteArray());
    }

    @Override
    public Fragment getFragment(int row, int column) {
        // The fragment instances are created once in the constructor and reused. The row is
        // ignored because there is only one, and the column indexes the list directly; for
        // example, column 2 yields the device page.
        Fragment fragment = pageList.get(column);
        fragment.setArguments(mCouponArgs);
        return fragment;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount(int row) {
        return pageList.size();
    }
}
