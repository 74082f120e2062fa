package jalmelia.coupon.model.applist;

import java.util.Date;

/**
 * A shopping list: its name, its type (an AppListType code) and whether it notifies. AppListEntity
 * is its stored form; the fields are package-private so that the entity's attributes can reach them.
 */
public class AppList {

    long id;
    boolean notificationsEnabled;
    int type;
    String name;
    Date createDate;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** One of the AppListType codes. */
    public int getType() {
        return type;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }
}
