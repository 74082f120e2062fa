/*
 * Stand-in for the Wearable Support Library (com.google.android.support:wearable), which no
 * registry serves. The data of a GridViewPager: rows of pages, each row with its
 * own number of columns.
 */
package android.support.wearable.view;

import android.view.ViewGroup;

public abstract class GridPagerAdapter {
    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    /** Puts page (row, column) into the container; returns what destroyPage takes back. */
    abstract Object showPage(ViewGroup container, int row, int column);

    abstract void hidePage(ViewGroup container, Object page);
}
