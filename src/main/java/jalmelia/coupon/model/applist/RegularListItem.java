package jalmelia.coupon.model.applist;

import java.util.Date;

/**
 * One free-text item of a regular (non-grocery) list. RegularListItemEntity is its stored form;
 * the fields are package-private so that the entity's attributes can reach them.
 */
public class RegularListItem {

    long id;
    long listId;
    boolean completed;
    String name;
    Date createDate;

    public long getId() {
        return id;
    }

    /** The id of the AppList that holds this item. */
    public long getListId() {
        return listId;
    }

    public String getName() {
        return name;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
