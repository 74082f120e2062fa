/*
 * Holds a loaded store together with its content list, and compares by value over both fields.
 * Both fields are final, so the view model builds new instances through copy and copyWithDefaults
 * instead of changing one.
 */
package app.storedetails;

import java.util.List;

import jalmelia.coupon.domain.model.store.StoreV2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StoreDetails {
    public final List content;

    public final StoreV2 store;

    public StoreDetails(StoreV2 store, List list) {
        this.store = store;
        this.content = list;
    }

    public static StoreDetails copyWithDefaults(
        StoreDetails storeDetails,
        StoreV2 storeV2,
        List list,
        int mask,
        Object marker) {
        // Mask bit 1 keeps the current store and bit 2 keeps the current content, ignoring the
        // passed values. loadProducts uses mask 1 to keep the store and swap in a longer list.
        if ((mask & 1) != 0) {
            storeV2 = storeDetails.store;
        }
        if ((mask & 2) != 0) {
            list = storeDetails.content;
        }
        return storeDetails.copy(storeV2, list);
    }

    public final StoreDetails copy(StoreV2 store, List list) {
        return new StoreDetails(store, list);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StoreDetails)) {
            return false;
        }
        StoreDetails storeDetails = (StoreDetails) other;
        return Intrinsics.areEqual(this.store, storeDetails.store)
               && Intrinsics.areEqual(this.content, storeDetails.content);
    }

    public final List getContent() {
        return this.content;
    }

    public final StoreV2 getStore() {
        return this.store;
    }

    @Override
    public int hashCode() {
        // A null content list hashes as 0, which matches equals, where two null lists count as
        // equal.
        int hashCode = this.store.hashCode() * 31;
        List list = this.content;
        return hashCode + (list == null ? 0 : list.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("StoreDetails(store=");
        sb.append(this.store);
        sb.append(", content=");
        sb.append(this.content);
        sb.append(')');
        return sb.toString();
    }

    // Defaults the content to null when bit 2 of the mask is set
    public StoreDetails(StoreV2 storeV2, List list, int mask, DefaultConstructorMarker marker) {
        // loadStore uses mask 2 to publish a store before its content has arrived.
        this(storeV2, (mask & 2) != 0 ? null : list);
    }
}
