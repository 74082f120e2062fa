/*
 * Stores and reads list data in a local requery database through its Rx wrapper, and builds
 * grocery categories and items from a bundled JSON asset. Reads select one entity type, often
 * filtered by an id or list id, and either emit each row or collect the rows into one collection.
 * Inserts build an entity and emit the stored one; updates and deletes emit the affected row
 * count, and three of them run on the io scheduler without returning anything. The asset path
 * turns the JSON into a map from category name to category object, then into GroceryCategory or
 * GroceryItem values held by two small immutable classes at the end.
 */
package app.repository;

import io.requery.meta.QueryExpression;

import io.requery.query.JoinOn;
import io.requery.query.OrderBy;
import io.requery.query.Return;
import io.requery.query.WhereAndOr;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import io.requery.rx.RxResult;
import io.requery.rx.RxScalar;
import io.requery.rx.SingleEntityStore;

import app.log.StoreLoader;
import app.log.DealHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Completable;
import rx.Observable;
import rx.schedulers.Schedulers;

import jalmelia.coupon.model.applist.AppList;
import jalmelia.coupon.model.applist.AppListEntity;
import jalmelia.coupon.model.applist.GroceryCategory;
import jalmelia.coupon.model.applist.GroceryCategoryEntity;
import jalmelia.coupon.model.applist.GroceryItem;
import jalmelia.coupon.model.applist.GroceryItemEntity;
import jalmelia.coupon.model.applist.GroceryListItem;
import jalmelia.coupon.model.applist.GroceryListItemEntity;
import jalmelia.coupon.model.applist.RegularListItem;
import jalmelia.coupon.model.applist.RegularListItemEntity;

import app.backend.DealsApi;

public class ShoppingListRepository implements DealsApi {
    public final Context context;
    public final SingleEntityStore database;

    public ShoppingListRepository(Context context, SingleEntityStore database) {
        // Keeps the application context rather than the one passed in, so asset reads do not hold
        // on to a shorter-lived context.
        this.context = context.getApplicationContext();
        this.database = database;
    }

    @Override
    public Observable searchDeals(String name) {
        // Emits each matching list row as its own item rather than one collection; with no match
        // it completes without items.
        return ((RxResult) this.database.select(AppList.class)
                .where(AppListEntity.NAME.eq(name))
                .get())
                .toObservable();
    }

    @Override
    public Observable addRedemption(long id, String dealName, Date date) {
        // Builds a regular item for list id with the given name and date; the stored entity is
        // emitted as a RegularListItem.
        RegularListItemEntity regularListItemEntity = new RegularListItemEntity();
        regularListItemEntity.setListId(id);
        regularListItemEntity.setName(dealName);
        regularListItemEntity.setCreateDate(date);
        return database.insert(regularListItemEntity)
                .map(entity -> toRegularListItem((RegularListItemEntity) entity))
                .toObservable();
    }

    @Override
    public Observable getRecentDeals() {
        // toList gathers every category row, so subscribers get exactly one collection, which is
        // empty when the table has no rows.
        return ((RxResult) this.database.select(GroceryCategory.class)
                .get())
                .toObservable()
                .toList()
                .map(list -> asCategoryCollection((List) list));
    }

    @Override
    public Observable getDealsByCategory(int categoryId, String categoryName) {
        // Inserts a new category whose color column is set from categoryId and whose name is
        // categoryName, then emits the inserted entity.
        GroceryCategoryEntity groceryCategoryEntity = new GroceryCategoryEntity();
        groceryCategoryEntity.setColor(categoryId);
        groceryCategoryEntity.setName(categoryName);
        return database.insert(groceryCategoryEntity).toObservable();
    }

    @Override
    public Observable getDealsPage(int categoryId, String sortBy) {
        // Creates a list row with notifications on, its type from categoryId, its name from sortBy
        // and the current time as creation date.
        AppListEntity appListEntity = new AppListEntity();
        Date date = new Date(System.currentTimeMillis());
        appListEntity.setNotificationsEnabled(true);
        appListEntity.setType(categoryId);
        appListEntity.setName(sortBy);
        appListEntity.setCreateDate(date);
        return database.insert(appListEntity).toObservable();
    }

    @Override
    public Observable getDealDetail(long dealId) {
        // Filters on the primary key, so at most one list row is emitted.
        return ((RxResult) this.database.select(AppList.class)
                .where(AppListEntity.ID.eq(dealId))
                .get())
                .toObservable();
    }

    @Override
    public Observable getMerchant(long id) {
        // Collects every regular item whose list id equals id into one collection.
        return ((RxResult) this.database.select(RegularListItem.class)
                .where(RegularListItemEntity.LIST_ID.eq(id))
                .get())
                .toObservable()
                .toList()
                .map(list -> asRegularListItems((List) list));
    }

    @Override
    public Observable getDealComments(long itemId, String listId) {
        // Inserts a grocery item with its category id set from itemId and its name set from
        // listId.
        GroceryItemEntity groceryItemEntity = new GroceryItemEntity();
        groceryItemEntity.setCategoryId(itemId);
        groceryItemEntity.setName(listId);
        return database.insert(groceryItemEntity).toObservable();
    }

    @Override
    public Observable deleteRegularListItem(long id) {
        // The emitted value is the number of deleted rows, 0 when no item had this id.
        return ((RxScalar) this.database.delete(RegularListItem.class)
                .where(RegularListItemEntity.ID.eq(id))
                .get())
                .toSingle()
                .toObservable();
    }

    @Override
    public Observable addRating(long dealId, long merchantId, int rating, Date date) {
        // Inserts a list entry linking item dealId to list merchantId, storing rating as its
        // count.
        GroceryListItemEntity groceryListItemEntity = new GroceryListItemEntity();
        groceryListItemEntity.setItemId(dealId);
        groceryListItemEntity.setListId(merchantId);
        groceryListItemEntity.setCount(rating);
        groceryListItemEntity.setCreateDate(date);
        return database.insert(groceryListItemEntity).toObservable();
    }

    @Override
    public Observable getCouponCount(long merchantId) {
        JoinOn join = this.database.select(GroceryListItem.class).join(GroceryItem.class);
        QueryExpression<Long> itemId = GroceryListItemEntity.ITEM_ID.get();
        // The id greater than 0 condition drops entries whose joined item has a zero or negative
        // id; all matches are emitted as one collection.
        QueryExpression<Long> groceryItemId = GroceryItemEntity.ID.get();
        // Entries of the list joined with their grocery items, ordered by completion, category and item
        return ((RxResult) ((Return) ((WhereAndOr) join.on(itemId.eq(groceryItemId))
                .where(GroceryListItemEntity.LIST_ID.eq(merchantId))
                .and(groceryItemId.gt(0L)))
                .orderBy(GroceryListItemEntity.COMPLETED.asc(), GroceryItemEntity.CATEGORY_ID.asc(), groceryItemId.asc()))
                .get())
                .toObservable()
                .toList()
                .map(list -> asGroceryListItems((List) list));
    }

    @Override
    public Observable getDealDetailByName(String dealName) {
        // Observable.just takes the text that readAssetFile already read when this method was
        // called, on the caller's thread, so the file is not re-read when the stream is
        // subscribed. Example: a dealName that is a key in the map yields only that category's
        // items array, while an empty or unknown name yields the items of every category. Each
        // string becomes an item with id 0 and category id 0, and toList emits them all as one
        // list.
        return Observable.just(StoreLoader.readAssetFile("json/all_grocery_items.json", context))
                .map(DealHelper::parseJson)
                .map(DealHelper::toMap)
                .map(jsonObjectMap -> selectJsonItems(dealName, (Map<String, JSONObject>) jsonObjectMap))
                .flatMapIterable(ShoppingListRepository::toIterable).map(ShoppingListRepository::getItemsArray)
                .map(DealHelper::toList)
                .flatMapIterable(ShoppingListRepository::asIterable)
                .map(ShoppingListRepository::asString)
                .map(name -> createGroceryItem((String) name))
                .toList();
    }

    @Override
    public Observable setDealNotified(long dealId, boolean isPurchased) {
        // Sets the completed flag of one regular item and emits the number of rows changed.
        return ((RxScalar) database.update(RegularListItem.class)
                .set(RegularListItemEntity.COMPLETED, isPurchased)
                .where(RegularListItemEntity.ID.eq(dealId))
                .get())
                .toSingle()
                .toObservable();
    }

    @Override
    public void clearDeal(long dealId) {
        ((RxScalar) database.delete(GroceryListItem.class)
                .where(GroceryListItemEntity.ID.eq(dealId))
                .get())
                .toSingle()
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void setNotificationEnabled(long dealId, boolean notificationEnabled) {
        ((RxScalar) database.update(GroceryListItem.class)
                .set(GroceryListItemEntity.COMPLETED, notificationEnabled)
                .where(GroceryListItemEntity.ID.eq(dealId))
                .get())
                .toSingle()
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public Completable updateNotification(long id, boolean notificationEnabled) {
        // Updates the notifications flag of one list row; the Completable drops the changed-row
        // count.
        return ((RxScalar) database.update(AppList.class)
                .set(AppListEntity.NOTIFICATIONS_ENABLED, notificationEnabled)
                .where(AppListEntity.ID.eq(id))
                .get())
                .toSingle()
                .toCompletable();
    }

    @Override
    public void updateSortOrder(long listId, long itemId) {
        ((RxScalar) ((WhereAndOr) database.delete(GroceryListItem.class)
                .where(GroceryListItemEntity.ITEM_ID.eq(listId))
                .and(GroceryListItemEntity.LIST_ID.eq(itemId)))
                .get())
                .toSingle()
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public Observable getFavorites() {
        // Collects every list row into one collection.
        return ((RxResult) this.database.select(AppList.class)
                .get())
                .toObservable()
                .toList()
                .map(list -> toCollection((List) list));
    }

    @Override
    public Observable setFavorite(long id, boolean isFavorite) {
        // concat emits the two row counts in order and subscribes to the second delete only after
        // the first completes. The list row is deleted first; then isFavorite true deletes the
        // regular items of that list, and false deletes its grocery entries.
        return Observable.concat(
                ((RxScalar) this.database.delete(AppList.class)
                        .where(AppListEntity.ID.eq(id))
                        .get())
                        .toSingle()
                        .toObservable(),
                isFavorite ? ((RxScalar) this.database.delete(RegularListItem.class)
                        .where(RegularListItemEntity.LIST_ID.eq(id))
                        .get())
                        .toSingle()
                        .toObservable() : ((RxScalar) this.database.delete(GroceryListItem.class)
                        .where(GroceryListItemEntity.LIST_ID.eq(id))
                        .get())
                        .toSingle()
                        .toObservable()
        );
    }

    @Override
    public Observable getCategories() {
        // As in getDealDetailByName, the asset is read when the method is called. Each map entry
        // becomes a category with id 0, its name from the key and its color from the entry's color
        // string. A missing or invalid color makes Color.parseColor throw, which ends the stream
        // with an error.
        return Observable.just(StoreLoader.readAssetFile("json/all_grocery_items.json", context))
                .map(DealHelper::parseJson)
                .map(DealHelper::toMap)
                .flatMapIterable(Map::entrySet)
                .map(entry -> parseCategoryEntry((Map.Entry) entry))
                .toList();
    }

    @Override
    public Observable getAllDeals() {
        // Collects every grocery item row into one collection.
        return ((RxResult) this.database.select(GroceryItem.class)
                .get())
                .toObservable()
                .toList()
                .map(list -> asGroceryItems((List) list));
    }

    public static GroceryCategory parseCategory(String categoryName, JSONObject categoryJson) {
        return new GroceryCategoryImpl(
                0L,
                Color.parseColor(categoryJson.optString("color")),
                categoryName
        );
    }

    public static GroceryItem createGroceryItem(String name) {
        return new GroceryItemImpl(0L, 0L, name);
    }

    public static RegularListItem toRegularListItem(RegularListItemEntity entity) {
        // Returns the same object, since the entity already implements RegularListItem.
        return entity;
    }

    public static GroceryCategory parseCategoryEntry(Map.Entry entry) {
        return parseCategory((String) entry.getKey(), (JSONObject) entry.getValue());
    }

    /**
     * These identity helpers only change the static type so values fit the method references and
     * lambdas of the Rx chains; they neither copy nor check the elements.
     */
    public static Iterable asIterable(Collection collection) {
        return collection;
    }

    public static String asString(Object value) {
        return (String) value;
    }

    public static Collection<GroceryCategory> asCategoryCollection(List<? extends GroceryCategory> list) {
        return (Collection<GroceryCategory>) list;
    }

    public static Collection<GroceryListItem> asGroceryListItems(List<? extends GroceryListItem> list) {
        return (Collection<GroceryListItem>) list;
    }

    public static Collection<GroceryItem> asGroceryItems(List<? extends GroceryItem> list) {
        return (Collection<GroceryItem>) list;
    }

    public static Collection<RegularListItem> asRegularListItems(List<? extends RegularListItem> list) {
        return (Collection<RegularListItem>) list;
    }

    public static JSONArray getItemsArray(JSONObject categoryJson) {
        // optJSONArray gives null instead of throwing when a category has no items array.
        return categoryJson.optJSONArray("items");
    }

    public static Iterable<JSONObject> toIterable(List<JSONObject> list) {
        return list;
    }

    // Only the named category when it exists, every category otherwise
    public static List<JSONObject> selectJsonItems(String dealName, Map<String, JSONObject> jsonMap) {
        // TextUtils.isEmpty treats null and an empty name alike, so both fall through to all
        // categories. The fallback copies the map's values into a new list in the map's iteration
        // order.
        if (!TextUtils.isEmpty(dealName) && jsonMap.containsKey(dealName)) {
            return Collections.singletonList(jsonMap.get(dealName));
        }
        return new java.util.ArrayList<>(jsonMap.values());
    }

    public static Collection<AppList> toCollection(List<? extends AppList> list) {
        return (Collection<AppList>) list;
    }

    /**
     * Immutable category value built from the asset; the constructor takes id, color, name in that
     * order, which differs from the field order.
     */
    public static final class GroceryCategoryImpl implements GroceryCategory {
        public final int color;
        public final long id;
        public final String name;

        public GroceryCategoryImpl(long id, int color, String name) {
            this.id = id;
            this.color = color;
            this.name = name;
        }

        @Override
        public long getId() {
            return this.id;
        }

        @Override
        public int getColor() {
            return this.color;
        }

        @Override
        public String getName() {
            return this.name;
        }
    }

    /**
     * Immutable grocery item value; createGroceryItem fills both id and categoryId with 0.
     */
    public static final class GroceryItemImpl implements GroceryItem {
        public final long categoryId;
        public final long id;
        public final String name;

        public GroceryItemImpl(long id, long categoryId, String name) {
            this.id = id;
            this.categoryId = categoryId;
            this.name = name;
        }

        @Override
        public long getId() {
            return this.id;
        }

        @Override
        public long getCategoryId() {
            return this.categoryId;
        }

        @Override
        public String getName() {
            return this.name;
        }
    }
}
