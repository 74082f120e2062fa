/*
 * Supplies one row of three pages to a FragmentGridPagerAdapter: details, map and device, in that
 * column order. The station is turned into bytes once into a single Bundle, and that same Bundle
 * is set as the arguments of whichever fragment is requested, so all three pages read the same
 * station.
 */
package jalmelia.wearable.ui.gasstationdetails.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.wearable.view.FragmentGridPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.ui.gasstationdetails.fragment.WearGasStationDetailsDevicePageFragment;
import jalmelia.wearable.ui.gasstationdetails.fragment.WearGasStationDetailsMapPageFragment;
import jalmelia.wearable.ui.gasstationdetails.fragment.WearGasStationDetailsPageFragment;

public class WearGasStationDetailsPageAdapter extends FragmentGridPagerAdapter {

    /**
     * The fragments are created once in the constructor and reused, so repeated requests for a
     * column return the same instance.
     */
    private final List<Fragment> pageList = new ArrayList<>();
    private final Bundle arguments;

    public WearGasStationDetailsPageAdapter(FragmentManager fm, WearProtos.GasStations.GasStation gasStation) {
        super(fm);

        pageList.add(new WearGasStationDetailsPageFragment());
        pageList.add(new WearGasStationDetailsMapPageFragment());
        pageList.add(new WearGasStationDetailsDevicePageFragment());

        arguments = new Bundle();
        // The key is the nested class's simple name, "GasStation", and the value holds the
        // station's serialized protobuf bytes.
        arguments.putByteArray(WearProtos.GasStations.GasStation.class.getSimpleName(), gasStation.toByteArray());
    }

    @Override
    public Fragment getFragment(int row, int column) {
        // The row is ignored because getRowCount is 1; column 0, 1 or 2 picks the details, map or
        // device page.
        Fragment fragment = pageList.get(column);
        fragment.setArguments(arguments);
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
