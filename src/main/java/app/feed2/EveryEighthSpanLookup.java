/*
 * Sizes grid items so that the pairs at positions 8 and 9, 16 and 17, and so on up to 96 and 97
 * take two spans, while every other item takes one.
 */
package app.feed2;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

public class EveryEighthSpanLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * Holds 24 positions, from 8 through 97. A position of 100 or more never takes two spans.
     */
    public final Set<Integer> fullWidthPositions;
    public final RecyclerView.Adapter adapter;

    public EveryEighthSpanLookup(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        fullWidthPositions = new HashSet<>();

        // Positions 8, 9, 16, 17, ... take two spans
        for (int i = 8; i < 100; i += 8) {
            fullWidthPositions.add(i);
            fullWidthPositions.add(i + 1);
        }
    }

    @Override
    public int getSpanSize(int position) {
        // With no adapter, every item takes one span.
        if (adapter == null) return 1;
        int itemCount = adapter.getItemCount();
        // A pair is widened only while position < itemCount - 2. With 11 items, position 8 gets 2
        // but position 9 gets 1. With 10 items, both get 1. An empty adapter widens them.
        if (fullWidthPositions.contains(position) && (position < itemCount - 2 || itemCount == 0)) {
            return 2;
        }

        return 1;
    }


}
