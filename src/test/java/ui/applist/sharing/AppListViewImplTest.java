/*
 * Tests AppListViewImpl in isolation: a Store proxy stands in for DealsApi and keeps lists in
 * memory, while a Screen records what the presenter tells the view. setUp builds two lists, a
 * grocery list with notifications off and a regular list with them on. It then attaches the screen
 * and uses immediate schedulers. Each presenter call therefore runs to completion before it
 * returns, and the assertions can read both fakes straight after it.
 */
package ui.applist.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

import app.backend.DealsApi;
import jalmelia.coupon.R;
import jalmelia.coupon.model.applist.AppList;
import jalmelia.coupon.model.applist.AppListType;
import rx.Completable;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The app lists' presenter: loads the lists into the screen (or its empty state), opens a tapped
 * list by its type, deletes a list with its items, switches its notifications, and keeps the edit
 * mode that the host's back press leaves.
 */
@RunWith(AppTestRunner.class)
public class AppListViewImplTest {

    /** The list store: lists in memory, each call recorded. */
    static class Store {
        /**
         * The lists getFavorites returns; setFavorite removes from it, and tests add to it or
         * clear it.
         */
        final List<AppList> lists = new ArrayList<>();
        /**
         * Records each DealsApi call as text, for example "delete 2 regular=true", for the
         * contains checks.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * When set, getFavorites emits this error in place of the lists.
         */
        Throwable loadError;

        /**
         * Dispatches on the method name. Any DealsApi method not listed below throws
         * UnsupportedOperationException, so an unexpected call fails the test.
         */
        DealsApi api() {
            return (DealsApi) Proxy.newProxyInstance(DealsApi.class.getClassLoader(), new Class<?>[] {DealsApi.class},
                    (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "getFavorites":
                                calls.add("getFavorites");
                                // Emits a copy of the lists, so a later removal does not change a
                                // collection the presenter already holds.
                                return loadError != null ? Observable.error(loadError)
                                        : Observable.just((Collection<AppList>) new ArrayList<>(lists));
                            case "setFavorite":
                                calls.add("delete " + args[0] + " regular=" + args[1]);
                                // Removes every list whose id equals the first argument, unboxed
                                // as a long, and answers with a single 1.
                                lists.removeIf(l -> l.getId() == (long) args[0]);
                                return Observable.just(1);
                            case "updateNotification":
                                calls.add("notify " + args[0] + " " + args[1]);
                                return Completable.complete();
                            // No other DealsApi method is answered; calling one throws at once.
                            default:
                                throw new UnsupportedOperationException(method.getName());
                        }
                    });
        }
    }

    /** The screen: what the presenter told it last. */
    static class Screen implements AppListPresenterView {
        /**
         * Row and dialog callbacks in the order they arrived, each recorded as a short text the
         * tests compare.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Last lists shown; showAppLists replaces it, and showAppListOptions removes one entry
         * from it.
         */
        List<AppList> shown = new ArrayList<>();
        boolean editMode;
        boolean addButton;
        boolean content;
        boolean emptyState;
        boolean loadingIndicator;
        boolean menuItem;
        int emptyText;

        /**
         * Each setter below stores its argument in the field the tests read. For example,
         * setLoading is recorded as editMode and setRefreshing as addButton.
         */
        @Override public void setLoading(boolean loading) { editMode = loading; }
        @Override public void setContentVisible(boolean visible) { content = visible; }
        @Override public void setLoadingIndicatorVisible(boolean visible) { loadingIndicator = visible; }
        @Override public void setEmptyStateVisible(boolean visible) { emptyState = visible; }
        /**
         * Only the text resource is kept, which is enough to tell the empty message from the error
         * message.
         */
        @Override public void setEmptyState(int text, int image, int button) { emptyText = text; }
        @Override public void setRefreshing(boolean refreshing) { addButton = refreshing; }
        @Override public void showAppLists(Collection<AppList> appLists) { shown = new ArrayList<>(appLists); }
        @Override public void renameAppList(long id, String name) { events.add("open regular " + id + " " + name); }
        @Override public int getListCount() { return shown.size(); }
        @Override public void clearAppLists() { events.add("add dialog"); }
        @Override public void removeAppList(long id) { events.add("share " + id); }
        @Override public void setEmptyVisible(boolean visible) { menuItem = visible; }
        /**
         * Drops the list from shown and logs "row removed <id>".
         */
        @Override public void showAppListOptions(AppList appList) { shown.remove(appList); events.add("row removed " + appList.getId()); }
        @Override public void showAppListShare(AppList appList) { events.add("row rebound " + appList.getId()); }
        @Override public void showListTitle(long id, String name) { events.add("open grocery " + id + " " + name); }
    }

    /**
     * AppList is filled through its private fields by reflection; the type field takes the enum's
     * getType() value, not the enum itself.
     */
    static AppList list(long id, String name, AppListType type, boolean notifies) throws Exception {
        AppList list = new AppList();
        set(list, "id", id);
        set(list, "name", name);
        set(list, "type", type.getType());
        set(list, "notificationsEnabled", notifies);
        return list;
    }

    private static void set(AppList list, String field, Object value) throws Exception {
        Field f = AppList.class.getDeclaredField(field);
        // setAccessible lets the test write private fields that have no setter.
        f.setAccessible(true);
        f.set(list, value);
    }

    Store store;
    Screen screen;
    AppListViewImpl presenter;
    AppList groceries;
    AppList chores;

    @Before
    public void setUp() throws Exception {
        store = new Store();
        groceries = list(1, "Groceries", AppListType.GROCERY, false);
        chores = list(2, "Chores", AppListType.REGULAR, true);
        store.lists.addAll(Arrays.asList(groceries, chores));
        screen = new Screen();
        // Immediate schedulers run subscriptions and their results on the calling thread, so no
        // looper draining is needed.
        presenter = new AppListViewImpl(store.api(), Schedulers.immediate(), Schedulers.immediate());
        presenter.attachView(screen);
    }

    @Test
    public void startShowsTheStoredLists() {
        presenter.onStart();

        // The lists appear in the order the store holds them.
        assertEquals(Arrays.asList(groceries, chores), screen.shown);
        assertTrue(screen.content);
        assertFalse(screen.emptyState);
        assertFalse(screen.loadingIndicator);
        // With at least one list, the edit toggle and the add button are shown and the empty state
        // is hidden.
        assertTrue("the edit toggle shows while there are lists", screen.menuItem);
        assertTrue(screen.addButton);
        assertTrue(presenter.hasAppLists());
    }

    @Test
    public void noListsShowTheEmptyState() {
        store.lists.clear();

        presenter.onStart();

        assertTrue(screen.emptyState);
        assertFalse(screen.content);
        assertFalse(screen.menuItem);
        // An empty store shows the empty state with the app_lists_empty text.
        assertEquals(R.string.app_lists_empty, screen.emptyText);
        assertFalse(presenter.hasAppLists());
    }

    @Test
    public void aFailedFirstLoadSaysSo() {
        store.loadError = new RuntimeException("disk");

        presenter.onStart();

        assertTrue(screen.emptyState);
        // A failed load reuses the empty state, with the app_lists_error text, and hides the
        // loading indicator.
        assertEquals(R.string.app_lists_error, screen.emptyText);
        assertFalse(screen.loadingIndicator);
    }

    @Test
    public void aTappedListOpensByItsType() {
        presenter.onStart();

        presenter.showRenameDialog(groceries);
        presenter.showRenameDialog(chores);

        // Grocery lists go to showListTitle and regular lists to renameAppList, each with the
        // list's id and name.
        assertEquals(Arrays.asList("open grocery 1 Groceries", "open regular 2 Chores"), screen.events);
    }

    @Test
    public void deleteRemovesTheListWithItsItemsAndItsRow() {
        presenter.onStart();

        presenter.showDeleteDialog(chores);

        // The second setFavorite argument is true for the regular list and false for the grocery
        // list.
        assertTrue(store.calls.contains("delete 2 regular=true"));
        assertEquals(Arrays.asList(groceries), screen.shown);

        presenter.showDeleteDialog(groceries);

        assertTrue(store.calls.contains("delete 1 regular=false"));
        // Deleting the last list switches to the empty state and hides the edit toggle.
        assertTrue("the last list gone: the empty state", screen.emptyState);
        assertFalse(screen.menuItem);
    }

    @Test
    public void theNotificationButtonSwitchesTheListsNotifications() {
        presenter.onStart();

        presenter.navigateToAppList(chores);

        // Chores starts with notifications on, so the call sends false, flips the list's own flag,
        // and rebinds its row.
        assertTrue(store.calls.contains("notify 2 false"));
        assertFalse(chores.isNotificationsEnabled());
        assertTrue(screen.events.contains("row rebound 2"));
    }

    @Test
    public void shareAndAddOpenTheirDialogs() {
        presenter.onStart();

        presenter.showAppList(groceries);
        presenter.showProgress();

        // showAppList leads to the share callback with the list's id; showProgress leads to the
        // add dialog.
        assertEquals(Arrays.asList("share 1", "add dialog"), screen.events);
    }

    @Test
    public void editModeIsEnteredByLongPressAndLeftByBack() {
        presenter.onStart();

        // Entering edit mode sets the screen's editMode and hides the add button.
        presenter.showEmptyState();

        assertTrue(presenter.isExpanded());
        assertTrue(screen.editMode);
        assertFalse("no add button while editing", screen.addButton);

        // collapse is how the host's back press leaves edit mode and brings back the add button.
        presenter.collapse();

        assertFalse(presenter.isExpanded());
        assertFalse(screen.editMode);
        assertTrue(screen.addButton);

        // refresh toggles edit mode, so two calls in a row return to the starting state.
        presenter.refresh();
        assertTrue("the menu item toggles it", presenter.isExpanded());
        presenter.refresh();
        assertFalse(presenter.isExpanded());
    }

    @Test
    public void reloadAfterTheAddDialogShowsTheNewList() throws Exception {
        presenter.onStart();
        AppList trip = list(3, "Trip", AppListType.REGULAR, false);
        store.lists.add(trip);

        // hideProgress loads the lists again, so the list added to the store after onStart appears
        // last.
        presenter.hideProgress();

        assertEquals(Arrays.asList(groceries, chores, trip), screen.shown);
    }
}
