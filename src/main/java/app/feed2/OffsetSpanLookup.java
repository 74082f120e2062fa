/*
 * The inverse of the every-eighth layout: items take two spans by default, and the pairs at 6 and
 * 7, 14 and 15, up to 94 and 95 take one.
 */
package app.feed2;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

public class OffsetSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final Set<Integer> offsetPositions;
    public final RecyclerView.Adapter adapter;

    public OffsetSpanLookup(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        offsetPositions = new HashSet<>();

        // Positions 6, 7, 14, 15, ... take a single span
        for (int i = 6; i < 100; i += 8) {
            offsetPositions.add(i);
            offsetPositions.add(i + 1);
        }
    }

    @Override
    public int getSpanSize(int position) {
        // With no adapter, every item takes two spans.
        if (adapter == null) return 2;
        int itemCount = adapter.getItemCount();
        // With 8 items, position 6 fails 6 < 6 and keeps two spans. With 9 items, position 6 gets
        // one span while position 7 keeps two.
        if (offsetPositions.contains(position) && (position < itemCount - 2 || itemCount == 0)) {
            return 1;
        }

        return 2;
    }


}
