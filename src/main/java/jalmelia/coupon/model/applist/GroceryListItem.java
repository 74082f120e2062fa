/*
 * Holds one grocery-list entry: its id, list id, item id, count, completion flag, creation date
 * and a @ManyToOne link to the GroceryItem.
 */
package jalmelia.coupon.model.applist;

import io.requery.ManyToOne;

import java.util.Date;

public class GroceryListItem {

    /**
     * The fields are package-private, and only completed and groceryItem have setters.
     */
    long id;
    long listId;
    long itemId;
    int count;
    boolean completed;
    @ManyToOne
    GroceryItem groceryItem;
    Date createDate;

    public long getId() {
        return id;
    }

    public long getListId() {
        return listId;
    }

    public long getItemId() {
        return itemId;
    }

    public int getCount() {
        return count;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public GroceryItem getGroceryItem() {
        return groceryItem;
    }

    public void setGroceryItem(GroceryItem groceryItem) {
        this.groceryItem = groceryItem;
    }
}
