/*
 * Orders PriceEntry objects by getDate() through compareValues, which puts earlier dates first and
 * null dates before all others.
 */
package evrorex;

import app.pricing.PriceEntry;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class EvroRexComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((PriceEntry) first).getDate(), ((PriceEntry) second).getDate());
    }
}
