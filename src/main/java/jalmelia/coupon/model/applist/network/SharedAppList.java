/*
 * Holds a shared app list as Gson reads it from JSON: a named, typed list whose items each carry a
 * name, a count, a completed flag and a category name and color. There are no setters, so these
 * fields are filled only by deserialization, and the toString methods format them for logging.
 */
package jalmelia.coupon.model.applist.network;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public class SharedAppList {

    /**
     * Gson leaves this null when the JSON has no items key, so callers must check before
     * iterating.
     */
    private Collection<SharedAppListItem> items;
    private String name;
    private int type;

    public Collection<SharedAppListItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SharedAppList{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", items=" + items +
                '}';
    }

    public static final class SharedAppListItem {

        /**
         * The category fields use snake_case JSON keys, while the other fields match their JSON
         * keys by name; a missing key leaves an int at 0 and a String at null.
         */
        @SerializedName("category_color") private int categoryColor;
        @SerializedName("category_name") private String categoryName;
        private boolean completed;
        private int count;
        private String name;

        public int getCategoryColor() {
            return categoryColor;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public boolean isCompleted() {
            return completed;
        }

        @Override
        public String toString() {
            return "SharedAppListItem{" +
                    "completed=" + completed +
                    ", categoryColor=" + categoryColor +
                    ", count=" + count +
                    ", name='" + name + '\'' +
                    ", categoryName='" + categoryName + '\'' +
                    '}';
        }
    }
}
