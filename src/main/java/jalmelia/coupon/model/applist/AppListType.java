/*
 * Names two list kinds, each carrying a fixed int code read by getType.
 */
package jalmelia.coupon.model.applist;

public enum AppListType {

    GROCERY(1),
    REGULAR(2),
    ;

    private final int type;

    AppListType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
