package app.grocery;

import app.backend.DealsApi;
import app.log.Logger;
import app.repository.ShoppingListRepository.GroceryItemImpl;

import base.BasePresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jalmelia.coupon.model.applist.GroceryCategory;
import jalmelia.coupon.model.applist.GroceryItem;
import jalmelia.coupon.model.applist.GroceryListItem;

import lifecycle.LifecycleAware;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The grocery item pick screen's presenter (GroceryItemPickActivity): it shows the items by category
 * (the catalog's categories and items, then the ones the user added) with the items already on the
 * list selected; a tap puts an item on the list or takes it off. A catalog category is stored the
 * first time it is shown (an item's category must be a stored one, and its rows take their colour
 * from it); catalog items have no row of their own until one is picked: the pick stores the item
 * first, then the list entry. The search query narrows the items shown by name.
 */
public class GroceryItemPickPresenterImpl extends BasePresenter<GroceryItemPickView>
        implements GroceryItemPickPresenter, LifecycleAware {
    public final DealsApi repository;

    /** The list the items are picked for (-1 until the screen sets it). */
    public long listId = -1;

    /** Every item by category, as last loaded. */
    public Map<GroceryCategory, List<GroceryItem>> itemsByCategory = new LinkedHashMap<>();

    /** The stored item id of each item on the list, by the item's name (lower-cased). */
    public final Map<String, Long> selected = new HashMap<>();

    public String query = "";

    public GroceryItemPickPresenterImpl(DealsApi repository) {
        this.repository = repository;
    }

    @Override
    public void setListId(long listId) {
        this.listId = listId;
    }

    @Override
    public void onStart() {
        refresh();
    }

    @Override
    public void bindSearchQuery(Observable searchQuery) {
        addSubscription(((Observable<CharSequence>) searchQuery)
                .debounce(300, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::search, Logger::logException));
    }

    @Override
    public void search(String query) {
        this.query = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        showItems();
        if (!this.query.isEmpty() && getView() != null) {
            getView().expandCategories();
        }
    }

    /** Loads the categories, their items and the list's entries, then shows them. */
    @Override
    public void refresh() {
        if (getView() != null) {
            getView().setLoading(true);
        }
        Observable<Map<GroceryCategory, List<GroceryItem>>> catalog = repository.getCategories()
                .flatMap(categories -> Observable.from(categories)
                        .concatMap(category -> storedCategory(category)
                                .zipWith(repository.getDealDetailByName(category.getName()),
                                        (stored, items) -> new Object[]{stored, items}))
                        .toList())
                .map(pairs -> {
                    Map<GroceryCategory, List<GroceryItem>> map = new LinkedHashMap<>();
                    for (Object[] pair : pairs) {
                        GroceryCategory category = (GroceryCategory) pair[0];
                        List<GroceryItem> items = new ArrayList<>();
                        for (GroceryItem item : (List<GroceryItem>) pair[1]) {
                            items.add(new GroceryItemImpl(0L, category.getId(), item.getName()));
                        }
                        map.put(category, items);
                    }
                    return map;
                });
        Observable<Map<GroceryCategory, List<GroceryItem>>> added = Observable.zip(
                repository.getRecentDeals(), repository.getAllDeals(), (categories, items) -> {
                    Map<GroceryCategory, List<GroceryItem>> map = new LinkedHashMap<>();
                    for (GroceryCategory category : categories) {
                        List<GroceryItem> inCategory = new ArrayList<>();
                        for (GroceryItem item : items) {
                            if (item.getCategoryId() == category.getId()) {
                                inCategory.add(item);
                            }
                        }
                        map.put(category, inCategory);
                    }
                    return map;
                });
        addSubscription(Observable.zip(catalog, added, repository.getCouponCount(listId), (catalogItems, addedItems, entries) -> {
                    Map<GroceryCategory, List<GroceryItem>> all = new LinkedHashMap<>(catalogItems);
                    for (Map.Entry<GroceryCategory, List<GroceryItem>> stored : addedItems.entrySet()) {
                        List<GroceryItem> listed = listedUnder(all, stored.getKey().getId());
                        if (listed == null) {
                            all.put(stored.getKey(), stored.getValue());
                            continue;
                        }
                        for (GroceryItem item : stored.getValue()) {
                            int at = indexOfName(listed, item);
                            if (at < 0) {
                                listed.add(item);
                            } else {
                                listed.set(at, item);
                            }
                        }
                    }
                    Map<String, Long> onList = new HashMap<>();
                    // The entries carry only their item's id (the query leaves groceryItem unset)
                    for (GroceryListItem entry : entries) {
                        for (List<GroceryItem> items : addedItems.values()) {
                            for (GroceryItem item : items) {
                                if (item.getId() == entry.getItemId()) {
                                    onList.put(key(item), entry.getItemId());
                                }
                            }
                        }
                    }
                    return new Object[]{all, onList};
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    itemsByCategory = (Map<GroceryCategory, List<GroceryItem>>) result[0];
                    selected.clear();
                    selected.putAll((Map<String, Long>) result[1]);
                    showItems();
                }, this::onError));
    }

    /** The items whose name holds the query (all without one); an empty result shows the empty state. */
    public void showItems() {
        GroceryItemPickView view = getView();
        if (view == null) {
            return;
        }
        Map<GroceryCategory, List<GroceryItem>> shown = new LinkedHashMap<>();
        for (Map.Entry<GroceryCategory, List<GroceryItem>> entry : itemsByCategory.entrySet()) {
            List<GroceryItem> items = new ArrayList<>();
            for (GroceryItem item : entry.getValue()) {
                if (query.isEmpty() || key(item).contains(query)) {
                    items.add(item);
                }
            }
            if (query.isEmpty() || !items.isEmpty()) {
                shown.put(entry.getKey(), items);
            }
        }
        view.setLoading(false);
        view.setListVisible(!shown.isEmpty());
        view.setEmptyVisible(shown.isEmpty());
        view.showItemsByCategory(shown);
    }

    /** Starts the voice search (the screen's microphone button). */
    @Override
    public void showLoading() {
        if (getView() != null) {
            getView().showProgress();
        }
    }

    /** The "add category" row: the screen offers to add one. */
    @Override
    public void showEmptyState() {
        if (getView() != null) {
            getView().showEmptyMessage();
        }
    }

    @Override
    public boolean isItemSelected(GroceryItem item) {
        return selected.containsKey(key(item));
    }

    /**
     * Takes the item off the list when it is on it, else puts it on (a catalog item is stored
     * first). The selection changes at once; the screen is told when the entry is stored.
     */
    @Override
    public void toggleItem(GroceryItem item) {
        String key = key(item);
        Long storedId = selected.get(key);
        if (storedId != null) {
            selected.remove(key);
            repository.updateSortOrder(storedId, listId);
            return;
        }
        selected.put(key, item.getId());
        Observable<GroceryItem> stored = item.getId() > 0
                ? Observable.just(item)
                : repository.getDealComments(item.getCategoryId(), item.getName());
        addSubscription(stored
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(storedItem -> {
                    selected.put(key, storedItem.getId());
                    return Observable.defer(() -> repository.addRating(storedItem.getId(), listId, 1, new Date()))
                            .subscribeOn(Schedulers.io());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entry -> {
                    if (getView() != null) {
                        getView().showItemAdded(item);
                    }
                }, throwable -> {
                    selected.remove(key);
                    onError(throwable);
                }));
    }

    /** A category's "add item" row: the screen offers to add an item to that category. */
    @Override
    public void onCategorySelected(GroceryCategory category) {
        if (getView() != null && category != null) {
            getView().showNewCategory(category.getId(), category.getName());
        }
    }

    /**
     * The stored category of the catalog category's name; the catalog category is stored the
     * first time.
     */
    public Observable<GroceryCategory> storedCategory(GroceryCategory category) {
        return repository.getRecentDeals()
                .flatMapIterable(categories -> categories)
                .firstOrDefault(null, stored -> stored.getName().equalsIgnoreCase(category.getName()))
                .flatMap(stored -> stored != null ? Observable.just(stored)
                        : repository.getDealsByCategory(category.getColor(), category.getName()));
    }

    private static List<GroceryItem> listedUnder(Map<GroceryCategory, List<GroceryItem>> byCategory, long categoryId) {
        for (Map.Entry<GroceryCategory, List<GroceryItem>> entry : byCategory.entrySet()) {
            if (entry.getKey().getId() == categoryId) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static int indexOfName(List<GroceryItem> items, GroceryItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (key(items.get(i)).equals(key(item))) {
                return i;
            }
        }
        return -1;
    }

    private static String key(GroceryItem item) {
        return item.getName() == null ? "" : item.getName().toLowerCase(Locale.getDefault());
    }
}
