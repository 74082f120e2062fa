/*
 * Describes how an embedded feed arranges its items: a GridLayout with span count, orientation and
 * reverse flag, or a HorizontalLayout with only a reverse flag. Each subclass is a value type
 * whose equals, hashCode and toString use just its own fields, and each equals checks its own
 * class, so a grid never equals a horizontal layout. The constructors taking a
 * DefaultConstructorMarker apply defaults chosen by bitmask.
 */
package app.feed.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class FeedLayout {

    public FeedLayout() {
    }

    /**
     * Delegates to the no-argument constructor; subclasses pass null here.
     */
    public FeedLayout(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class GridLayout extends FeedLayout {

        public final int spanCount;

        public final int orientation;

        public final boolean reverseLayout;

        // Default-arguments constructor: each set bit of the mask selects the default for that parameter.
        public GridLayout(int spanCount, int orientation, boolean reverseLayout, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            // Bit 2 sets orientation to 1 and bit 4 sets reverseLayout to false; spanCount has no
            // default. For example, GridLayout(3, 0, true, 6, null) becomes (3, 1, false).
            this(spanCount, (mask & 2) != 0 ? 1 : orientation, (mask & 4) != 0 ? false : reverseLayout);
        }

        public final int getOrientation() {
            return this.orientation;
        }

        public final boolean getReverseLayout() {
            return this.reverseLayout;
        }

        public final int getSpanCount() {
            return this.spanCount;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof GridLayout)) {
                return false;
            }
            GridLayout gridLayout = (GridLayout) other;
            if (this.spanCount != gridLayout.spanCount) {
                return false;
            }
            if (this.orientation != gridLayout.orientation) {
                return false;
            }
            if (this.reverseLayout != gridLayout.reverseLayout) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // For spanCount 2, orientation 1 and no reversal: (2*31 + 1)*31 + 1237 = 1953 + 1237 =
            // 3190.
            return (((Integer.hashCode(this.spanCount) * 31) + Integer.hashCode(this.orientation)) * 31) + Boolean.hashCode(this.reverseLayout);
        }

        @Override
        public String toString() {
            return "Grid(spanCount=" + this.spanCount + ", orientation=" + this.orientation + ", reverseLayout=" + this.reverseLayout + ")";
        }

        public GridLayout(int spanCount, int orientation, boolean reverseLayout) {
            super((DefaultConstructorMarker) null);
            this.spanCount = spanCount;
            this.orientation = orientation;
            this.reverseLayout = reverseLayout;
        }
    }

    public static final class HorizontalLayout extends FeedLayout {

        public final boolean reverseLayout;

        public HorizontalLayout(boolean reverseLayout) {
            super((DefaultConstructorMarker) null);
            this.reverseLayout = reverseLayout;
        }

        public final boolean getReverseLayout() {
            return this.reverseLayout;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof HorizontalLayout)) {
                return false;
            }
            return this.reverseLayout == ((HorizontalLayout) other).reverseLayout;
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(this.reverseLayout);
        }

        @Override
        public String toString() {
            return "Horizontal(reverseLayout=" + this.reverseLayout + ")";
        }

        // Default-arguments constructor: bit 1 of the mask selects the default reverseLayout.
        public HorizontalLayout(boolean reverseLayout, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            // When bit 1 is set, the passed flag is ignored and reverseLayout becomes false.
            this((mask & 1) != 0 ? false : reverseLayout);
        }
    }
}
