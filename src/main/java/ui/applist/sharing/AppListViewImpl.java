package ui.applist.sharing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.backend.DealsApi;
import app.log.Logger;
import base.BasePresenter;
import jalmelia.coupon.R;
import jalmelia.coupon.model.applist.AppList;
import jalmelia.coupon.model.applist.AppListType;
import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The presenter of the user's app lists (AppListFragment; AppModule3.provideAppListView). It reads
 * the lists from the list store (DealsApi: getFavorites all lists, setFavorite(id, regular) deletes
 * a list with its items, updateNotification(id, on) its price notifications) and drives the
 * fragment through AppListPresenterView.
 *
 * <p>What each call of the fragment means (its method names on both sides are not what they do;
 * the meaning comes from where the fragment makes the call and what its view methods do):
 * <ul>
 * <li>onStart: the screen starts, the lists load (the loading indicator shows while none is shown).
 * <li>hideProgress: pull-to-refresh or the add dialog was dismissed: the lists load again.
 * <li>showProgress: the add button or the empty state was tapped: the add dialog opens
 *     (view.clearAppLists).
 * <li>showRenameDialog: a row was tapped: the list opens (grocery: view.showListTitle, to-do:
 *     view.renameAppList, both with id and name).
 * <li>showDeleteDialog: the row's delete button: the list is deleted with its items, its row goes
 *     (view.showAppListOptions).
 * <li>showAppList: the row's share button: the share dialog (view.removeAppList(id)).
 * <li>navigateToAppList: the row's notification button: the list's notifications are switched and
 *     its row rebound (view.showAppListShare).
 * <li>showEmptyState (long press) enters the edit mode (rows show their delete button, the add
 *     button hides; view.setLoading / setRefreshing), refresh (the host's menu item) toggles it;
 *     isExpanded/collapse let the host's back press leave it.
 * </ul>
 */
public class AppListViewImpl extends BasePresenter<AppListPresenterView> implements AppListView {

    private static final String TAG = "AppListViewImpl";

    private final DealsApi repository;
    private final Scheduler workScheduler;
    private final Scheduler resultScheduler;

    /** Lists as last loaded or changed here (empty until the first load). */
    private final List<AppList> lists = new ArrayList<>();
    private boolean loaded;
    private boolean editMode;

    public AppListViewImpl(DealsApi repository) {
        this(repository, Schedulers.io(), AndroidSchedulers.mainThread());
    }

    /** Schedulers given (tests run everything on the calling thread). */
    public AppListViewImpl(DealsApi repository, Scheduler workScheduler, Scheduler resultScheduler) {
        this.repository = repository;
        this.workScheduler = workScheduler;
        this.resultScheduler = resultScheduler;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment shows what it already has; the spinner only while nothing is shown.
        if (isViewAttached() && getView().getListCount() == 0) {
            getView().setLoadingIndicatorVisible(true);
        }
        load();
    }

    private void load() {
        addSubscription(on(repository.getFavorites())
                .subscribe(this::onListsLoaded, this::onError));
    }

    private <T> Observable<T> on(Observable<T> source) {
        return source.subscribeOn(workScheduler).observeOn(resultScheduler);
    }

    private void onListsLoaded(Collection<AppList> loadedLists) {
        loaded = true;
        lists.clear();
        if (loadedLists != null) {
            lists.addAll(loadedLists);
        }
        if (lists.isEmpty()) {
            editMode = false;
        }
        render();
    }

    /** Shows the lists (or the empty state) and the edit mode as they are now. */
    private void render() {
        if (!isViewAttached()) {
            return;
        }
        AppListPresenterView view = getView();
        view.setLoadingIndicatorVisible(false);
        boolean hasLists = !lists.isEmpty();
        if (hasLists) {
            view.showAppLists(new ArrayList<>(lists));
        } else {
            view.setEmptyState(R.string.app_lists_empty, R.drawable.ic_empty_regular_list, 0);
        }
        view.setEmptyStateVisible(!hasLists);
        view.setContentVisible(hasLists);
        // The host's menu item (the edit toggle) is there only while there are lists.
        view.setEmptyVisible(hasLists);
        showEditMode();
    }

    private void showEditMode() {
        if (!isViewAttached()) {
            return;
        }
        getView().setLoading(editMode);
        // The add button shows outside the edit mode only (and only while the list is shown).
        getView().setRefreshing(!editMode && !lists.isEmpty());
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        if (!isViewAttached()) {
            return;
        }
        // The base handling turns the view's edit mode off: it is shown again as it stands.
        showEditMode();
        AppListPresenterView view = getView();
        view.setLoadingIndicatorVisible(false);
        // Lists already shown stay; with none, the empty state tells that the load failed.
        if (view.getListCount() == 0) {
            view.setEmptyState(R.string.app_lists_error, R.drawable.ic_empty_regular_list, 0);
            view.setEmptyStateVisible(true);
            view.setContentVisible(false);
        }
    }

    /** Pull-to-refresh, or the add dialog was dismissed: the lists load again. */
    @Override
    public void hideProgress() {
        load();
    }

    /** The add button or the empty state: the dialog that creates a list. */
    @Override
    public void showProgress() {
        if (editMode) {
            setEditMode(false);
        }
        if (isViewAttached()) {
            getView().clearAppLists();
        }
    }

    @Override
    public boolean hasAppLists() {
        return !lists.isEmpty();
    }

    /** A row was tapped: its list opens, a grocery list or a to-do list by its type. */
    @Override
    public void showRenameDialog(AppList appList) {
        if (!isViewAttached() || appList == null) {
            return;
        }
        if (appList.getType() == AppListType.GROCERY.getType()) {
            getView().showListTitle(appList.getId(), appList.getName());
        } else {
            getView().renameAppList(appList.getId(), appList.getName());
        }
    }

    /** The row's share button: the share dialog of the list. */
    @Override
    public void showAppList(AppList appList) {
        if (isViewAttached() && appList != null) {
            getView().removeAppList(appList.getId());
        }
    }

    /** The row's delete button: the list goes with its items. */
    @Override
    public void showDeleteDialog(AppList appList) {
        if (appList == null) {
            return;
        }
        boolean regular = appList.getType() == AppListType.REGULAR.getType();
        addSubscription(on(repository.setFavorite(appList.getId(), regular))
                .toCompletable()
                .subscribe(() -> onListDeleted(appList), this::onError));
    }

    private void onListDeleted(AppList appList) {
        lists.remove(appList);
        if (!isViewAttached()) {
            return;
        }
        if (lists.isEmpty()) {
            editMode = false;
            render();
        } else {
            getView().showAppListOptions(appList);
        }
    }

    /** The row's notification button: the list's notifications are switched. */
    @Override
    public void navigateToAppList(AppList appList) {
        if (appList == null) {
            return;
        }
        boolean enable = !appList.isNotificationsEnabled();
        addSubscription(repository.updateNotification(appList.getId(), enable)
                .subscribeOn(workScheduler)
                .observeOn(resultScheduler)
                .subscribe(() -> {
                    appList.setNotificationsEnabled(enable);
                    if (isViewAttached()) {
                        getView().showAppListShare(appList);
                    }
                }, this::onError));
    }

    /** A long press on a row: the edit mode. */
    @Override
    public void showEmptyState() {
        if (!lists.isEmpty()) {
            setEditMode(true);
        }
    }

    /** The host's menu item: the edit mode on or off. */
    @Override
    public void refresh() {
        setEditMode(!editMode && !lists.isEmpty());
    }

    /** True while the edit mode is on (the host's back press leaves it first). */
    @Override
    public boolean isExpanded() {
        return editMode;
    }

    @Override
    public void collapse() {
        setEditMode(false);
    }

    private void setEditMode(boolean on) {
        editMode = on;
        Logger.debug(TAG, "Edit mode " + (on ? "on" : "off"));
        showEditMode();
    }

    /** True once a load has delivered (tests, and the host's checks). */
    public boolean isLoaded() {
        return loaded;
    }
}
