/*
 * Checks the small rules behind the feeds: two Deal comparators, two span lookups fed by stub
 * adapters, and the Gson-based parsing and schema resolution of dynamic content. Deals are built
 * by deal(), which leaves merchant and dates null when given null, so each comparator's null
 * handling is exercised. The span lookups get adapters that report only an item count.
 */
package app.feed2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import app.deals.sort.MerchantNameComparator;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentModel;
import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentSource;
import jalmelia.coupon.feature.content.dranetro.model.ShopDeal;
import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentSourceAdaptable;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.Merchant;
import android.os.Parcel;
import static org.junit.Assert.assertNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

/** The ordering, grid and parsing rules that the feeds rest on. */
@RunWith(AppTestRunner.class)
public class FeedOrderRulesTest {

    private static Deal deal(String name, Long startsAt, Long endsAt) {
        Deal deal = new Deal();
        deal.setMerchant(name == null ? null : new Merchant(name, name));
        deal.setStartAt(startsAt == null ? null : new Date(startsAt));
        deal.setEndsAt(endsAt == null ? null : new Date(endsAt));
        return deal;
    }

    /**
     * Deals are ordered by end date, earliest first, with a null end last. soon starts latest but
     * ends first. earlyStart and lateStart both end at 100, so their start dates break the tie, 10
     * before 50.
     */
    @Test
    public void dealsEndingSoonerComeFirstAndOpenEndedLast() {
        Deal open = deal("open", 1L, null);
        Deal lateStart = deal("lateStart", 50L, 100L);
        Deal earlyStart = deal("earlyStart", 10L, 100L);
        Deal soon = deal("soon", 90L, 20L);
        List<Deal> deals = new ArrayList<>(Arrays.asList(open, lateStart, earlyStart, soon));
        Collections.sort(deals, new DealEndComparator());
        assertEquals(Arrays.asList(soon, earlyStart, lateStart, open), deals);
        // Same end date with a start date missing on one side puts the deal without a start last
        assertEquals(1, new DealEndComparator().compare(deal("a", null, 100L), earlyStart));
    }

    @Test
    public void dealsWithoutMerchantNameSortFirst() {
        Deal unnamed = deal(null, null, null);
        Deal empty = deal("", null, null);
        Deal b = deal("Bravo", null, null);
        Deal a = deal("Alpha", null, null);
        List<Deal> deals = new ArrayList<>(Arrays.asList(b, unnamed, a));
        Collections.sort(deals, new MerchantNameComparator());
        assertEquals(Arrays.asList(unnamed, a, b), deals);
        assertEquals(0, new MerchantNameComparator().compare(unnamed, empty));
    }

    /**
     * onCreateViewHolder returns null, so this adapter serves only where no views are created and
     * the item count is all that is read.
     */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> adapterOf(final int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup p, int t) { return null; }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder h, int p) { }
            @Override public int getItemCount() { return count; }
        };
    }

    @Test
    public void everyEighthPairIsFullWidthExceptAtTheTail() {
        // With 20 items, positions 8 and 9 take two spans and positions 7 and 10 take one. With 10
        // items, 8 and 9 are the tail, so position 8 takes one span, as it does with a null
        // adapter.
        EveryEighthSpanLookup lookup = new EveryEighthSpanLookup(adapterOf(20));
        assertEquals(1, lookup.getSpanSize(7));
        assertEquals(2, lookup.getSpanSize(8));
        assertEquals(2, lookup.getSpanSize(9));
        assertEquals(1, lookup.getSpanSize(10));
        assertEquals(1, new EveryEighthSpanLookup(adapterOf(10)).getSpanSize(8));
        assertEquals(1, new EveryEighthSpanLookup(null).getSpanSize(8));
    }

    @Test
    public void offsetPairsTakeOneSpanExceptAtTheTail() {
        // With 20 items, position 5 takes two spans and positions 6 and 15 take one. With 8 items,
        // position 6 is at the tail and takes two, and a null adapter gives two as well.
        OffsetSpanLookup lookup = new OffsetSpanLookup(adapterOf(20));
        assertEquals(2, lookup.getSpanSize(5));
        assertEquals(1, lookup.getSpanSize(6));
        assertEquals(1, lookup.getSpanSize(15));
        assertEquals(2, new OffsetSpanLookup(adapterOf(8)).getSpanSize(6));
        assertEquals(2, new OffsetSpanLookup(null).getSpanSize(6));
    }

    /** An element type of a dynamic content feed that hands over another object. */
    public static class Wrapped implements DynamicContentSourceAdaptable {
        /**
         * Gson fills this field from the JSON title key, and adopt() returns a string built from
         * it.
         */
        String title;
        @Override public Object adopt() { return "adopted:" + title; }
    }

    /**
     * Elements of a type implementing DynamicContentSourceAdaptable are replaced, in array order,
     * by what adopt() returns. A plain String array passes its elements through unchanged.
     */
    @Test
    public void dynamicContentElementsAreAdoptedWhenTheyCanBe() {
        Context context = RuntimeEnvironment.getApplication();
        List<Object> adopted = new DynamicContentModel("https://cdn.example/x.json", Wrapped[].class)
                .parse("[{\"title\":\"one\"},{\"title\":\"two\"}]", new Gson(), context);
        assertEquals(Arrays.asList("adopted:one", "adopted:two"), adopted);
        List<Object> plain = new DynamicContentModel("https://cdn.example/y.json", String[].class)
                .parse("[\"a\",\"b\"]", new Gson(), context);
        assertEquals(Arrays.asList("a", "b"), plain);
    }

    @Test
    public void dynamicContentSourceResolvesBySchemaNameAndTravelsInAParcel() {
        DynamicContentSource sweepstakes = new DynamicContentSource("https://cdn.example/sweeps.json",
                new DynamicContentSource.Schema("sweepstakes", 3));
        // The schema name sweepstakes resolves to a model over ShopDeal[] that keeps the source's
        // URL, and an unknown name resolves to null.
        DynamicContentModel model = sweepstakes.resolve();
        assertEquals("https://cdn.example/sweeps.json", model.getUrl());
        assertEquals(ShopDeal[].class, model.getModel());
        assertNull(new DynamicContentSource("u", new DynamicContentSource.Schema("Unknown", 1)).resolve());

        // The source is written to a Parcel, rewound to position 0 and read back, and the copy
        // must be equal under DynamicContentSource's equals. The parcel is recycled afterwards.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(sweepstakes, 0);
        parcel.setDataPosition(0);
        assertEquals(sweepstakes, parcel.readParcelable(DynamicContentSource.class.getClassLoader()));
        parcel.recycle();
    }
}
