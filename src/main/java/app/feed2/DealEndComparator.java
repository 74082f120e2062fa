package app.feed2;

import java.io.Serializable;
import java.util.Comparator;

import jalmelia.coupon.model.Deal;

public final class DealEndComparator implements Comparator<Deal>, Serializable {

    @Override
    public int compare(Deal lhs, Deal rhs) {
        if (lhs.getEndsAt() == null || rhs.getEndsAt() == null) {
            // Deals without an end date are equal to each other and sort last
            if (lhs.getEndsAt() == null && rhs.getEndsAt() == null) {
                return 0;
            }
            return lhs.getEndsAt() != null ? -1 : 1;
        }

        int endDateCompare = lhs.getEndsAt().compareTo(rhs.getEndsAt());
        // Equal end dates fall back to start dates. For example, same end date with one start
        // missing puts the deal without a start date last.
        if (endDateCompare == 0) {
            if (lhs.getStartAt() == null || rhs.getStartAt() == null) {
                if (lhs.getStartAt() == null && rhs.getStartAt() == null) {
                    return 0;
                }
                return lhs.getStartAt() != null ? -1 : 1;
            }
            return lhs.getStartAt().compareTo(rhs.getStartAt());
        }

        return endDateCompare;
    }
}
