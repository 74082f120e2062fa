package jalmelia.coupon.view.floatingmenu;

/**
 * One button of a FloatingActionMenu: its id (passed back as the clicked position's item), its
 * icon and the delay in ms before it animates in.
 */
public class FloatingActionItem {
    public final int id;
    public final int resId;
    public final int delay;

    FloatingActionItem(int id, int resId, int delay) {
        this.id = id;
        this.resId = resId;
        this.delay = delay;
    }

    public static class Builder {
        private final int id;
        private int resId;
        private int delay;

        public Builder(int id) {
            this.id = id;
        }

        public Builder withResId(int resId) {
            this.resId = resId;
            return this;
        }

        public Builder withDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public FloatingActionItem build() {
            return new FloatingActionItem(id, resId, delay);
        }
    }
}
