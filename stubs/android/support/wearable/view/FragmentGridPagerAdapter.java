/*
 * Stand-in for the Wearable Support Library (com.google.android.support:wearable), which no
 * registry serves. A GridPagerAdapter whose pages are (framework) fragments, added
 * to the pager's container when shown and detached when left.
 */
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

public abstract class FragmentGridPagerAdapter extends GridPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentGridPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getFragment(int row, int column);

    @Override
    Object showPage(ViewGroup container, int row, int column) {
        Fragment fragment = getFragment(row, column);
        if (fragment.isAdded() && fragment.isDetached()) {
            fragmentManager.beginTransaction().attach(fragment).commitAllowingStateLoss();
        } else if (!fragment.isAdded()) {
            fragmentManager.beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    void hidePage(ViewGroup container, Object page) {
        Fragment fragment = (Fragment) page;
        if (fragment.isAdded() && !fragment.isDetached()) {
            fragmentManager.beginTransaction().detach(fragment).commitAllowingStateLoss();
        }
    }
}
