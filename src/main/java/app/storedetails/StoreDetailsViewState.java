/*
 * Immutable snapshot of the store details screen: a loading flag for the header, a loading flag
 * for the content, and the store details, which are null before a store loads. The view model
 * publishes a new instance through LiveData for each change, building some from scratch and
 * deriving others from the current value with copyWithDefaults.
 */
package app.storedetails;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StoreDetailsViewState {
    public final StoreDetails content;
    public final boolean showContentLoading;
    public final boolean showHeaderLoading;

    public StoreDetailsViewState(boolean showHeaderLoading, boolean showContentLoading, StoreDetails storeDetails) {
        this.showHeaderLoading = showHeaderLoading;
        this.showContentLoading = showContentLoading;
        this.content = storeDetails;
    }

    public static StoreDetailsViewState copyWithDefaults(
        StoreDetailsViewState storeDetailsViewState,
        boolean showHeaderLoading,
        boolean showContentLoading,
        StoreDetails storeDetails,
        int mask,
        Object marker) {
        // Each mask bit keeps one current field instead of its argument: 1 keeps the header flag,
        // 2 the content flag and 4 the details. With mask 3, loadProducts keeps both flags and
        // replaces only the details; with mask 4, loadContent's error path clears both flags and
        // keeps the details.
        if ((mask & 1) != 0) {
            showHeaderLoading = storeDetailsViewState.showHeaderLoading;
        }
        if ((mask & 2) != 0) {
            showContentLoading = storeDetailsViewState.showContentLoading;
        }
        if ((mask & 4) != 0) {
            storeDetails = storeDetailsViewState.content;
        }
        return storeDetailsViewState.copy(showHeaderLoading, showContentLoading, storeDetails);
    }

    public final StoreDetailsViewState copy(boolean showHeaderLoading, boolean showContentLoading, StoreDetails storeDetails) {
        return new StoreDetailsViewState(showHeaderLoading, showContentLoading, storeDetails);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StoreDetailsViewState)) {
            return false;
        }
        StoreDetailsViewState storeDetailsViewState = (StoreDetailsViewState) other;
        // Two states are equal only if both flags match and the details are equal under
        // StoreDetails.equals, which also compares the content lists.
        return this.showHeaderLoading == storeDetailsViewState.showHeaderLoading
               && this.showContentLoading == storeDetailsViewState.showContentLoading
               && Intrinsics.areEqual(this.content, storeDetailsViewState.content);
    }

    public final StoreDetails getContent() {
        return this.content;
    }

    public final boolean getShowContentLoading() {
        return this.showContentLoading;
    }

    public final boolean getShowHeaderLoading() {
        return this.showHeaderLoading;
    }

    @Override
    public int hashCode() {
        // Combines the fields in 31-based order: header flag, then content flag, then details,
        // with null details adding 0.
        int hashCode =
            (Boolean.hashCode(this.showHeaderLoading) * 31
            + Boolean.hashCode(this.showContentLoading)) * 31;
        StoreDetails storeDetails = this.content;
        return hashCode + (storeDetails == null ? 0 : storeDetails.hashCode());
    }

    @Override
    public String toString() {
        return "StoreDetailsViewState(showHeaderLoading="
               + this.showHeaderLoading
               + ", showContentLoading="
               + this.showContentLoading
               + ", content="
               + this.content
               + ")";
    }

    // Each set bit of the mask replaces its argument with the default (false, false, null)
    public StoreDetailsViewState(boolean showHeaderLoading, boolean showContentLoading, StoreDetails storeDetails, int mask, DefaultConstructorMarker marker) {
        // loadStore passes mask 4 with null details, so its first state has both loading flags set
        // and nothing loaded.
        this(
            (mask & 1) != 0 ? false : showHeaderLoading, (mask & 2) != 0 ? false : showContentLoading, (mask & 4) != 0 ? null : storeDetails);
    }
}
