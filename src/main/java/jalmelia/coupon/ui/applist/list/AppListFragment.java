/*
 * Fragment that lists app lists in a RecyclerView and passes user input to an injected AppListView
 * presenter, which calls back into the fragment through the view methods here. The presenter comes
 * from dependency injection in setupComponents and is handed over by createPresenter. While the
 * fragment is attached to a NewLayoutActivity, it is that activity's pending search handler. While
 * the fragment is started, it listens to the activity's grocery menu item. The adapter is built on
 * the first showAppLists call and reused after that, so methods that touch it first check for
 * null.
 */
package jalmelia.coupon.ui.applist.list;

import ui.applist.sharing.AppListPresenterView;
import ui.applist.sharing.AppListView;
import ui.applist.sharing.ShareListDialog;

import base.PresenterFragment;
import base.ToolbarActivityLayout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.app.ActivityOptionsCompat;

import java.util.Collection;

import javax.inject.Inject;

import app.di2.AppComponent;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.model.Category;
import jalmelia.coupon.model.applist.AppList;
import jalmelia.coupon.ui.applist.details.GroceryListDetailsActivity;
import jalmelia.coupon.ui.applist.details.regular.RegularListDetailsActivity;
import jalmelia.coupon.view.coupon.EmptyStateView;

@ToolbarActivityLayout(R.layout.activity_app_lists)
public class AppListFragment extends PresenterFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AppListPresenterView,
        MenuItem.OnMenuItemClickListener, View.OnLongClickListener {

    /**
     * Set by ButterKnife.bind in onCreateView; the binding throws if any of these ids is missing
     * from the layout.
     */
    @BindView(R.id.loading_progress) View loadingIndicatorView;
    @BindView(R.id.content) SwipeRefreshLayout contentView;
    @BindView(R.id.empty_view) EmptyStateView emptyStateView;
    @BindView(R.id.add_new) View addNewButton;
    @BindView(R.id.list) RecyclerView recyclerView;
    /**
     * Stays null until the first showAppLists call; showAppListOptions, showAppListShare,
     * setLoading and getListCount do nothing or return 0 until then.
     */
    public AppListAdapter adapter;
    @Inject
    public AppListView presenter;

    /**
     * Last row tapped outside the three row buttons; showListTitle reads its image for the
     * shared-element transition, and it is never reset.
     */
    public View clickedView;

    /**
     * Returns the injected field, so the result is null unless setupComponents ran before this.
     */
    @Override
    public AppListView createPresenter() {
        return presenter;
    }

    /**
     * Returns null when the fragment is detached or the host is not a NewLayoutActivity, so every
     * caller must handle null.
     */
    public final MenuItem getActivityMenuItem() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof NewLayoutActivity) {
            return ((NewLayoutActivity) activity).getGroceryMenuItem();
        }
        return null;
    }

    /**
     * Used as the dismiss listener of the dialog opened in clearAppLists, so closing that dialog
     * calls hideProgress.
     */
    public final void onDialogDismissed(DialogInterface dialog) {
        ((AppListView) getPresenter()).hideProgress();
    }

    /**
     * Passing null removes the listener; onStop relies on this.
     */
    public final void setMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        MenuItem item = getActivityMenuItem();
        if (item != null) {
            item.setOnMenuItemClickListener(listener);
        }
    }

    @Override
    public void showListTitle(long listId, String name) {
        // The image of the tapped list, if any, is animated into the details screen
        View view = clickedView == null ? null : clickedView.findViewById(R.id.image);
        Intent intent = new Intent(getActivity(), GroceryListDetailsActivity.class);
        intent.putExtra("extra_list_id", listId);
        intent.putExtra("extra_list_name", name);
        if (view != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view,
                    getString(R.string.transition_grocery_logo));
            // The image's tag is unboxed to an int background id for the details screen, so the
            // tag must hold an Integer.
            intent.putExtra("extra_background_image_id", (int) view.getTag());
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void showAppListOptions(AppList list) {
        // Does nothing while the adapter is not yet built.
        if (adapter != null) {
            adapter.removeItem(list);
        }
    }

    @Override
    public void showAppListShare(AppList grocery) {
        if (adapter != null) {
            adapter.refreshItem(grocery);
        }
    }

    /**
     * With true, the adapter enters selection mode and the menu shows the edit icon; with false,
     * selection ends and the overflow icon returns.
     */
    @Override
    public void setLoading(boolean loading) {
        if (adapter != null) {
            adapter.setSelectionMode(loading);
        }
        MenuItem item = getActivityMenuItem();
        if (item != null) {
            item.setIcon(loading ? R.drawable.ic_edit_white_24dp : R.drawable.ic_more_vertical_white_24dp);
        }
    }

    /**
     * A swipe-to-refresh gesture does not reload here; it only calls the presenter's hideProgress.
     */
    @Override
    public void onRefresh() {
        ((AppListView) getPresenter()).hideProgress();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // With true the add button is shown, and with false it is GONE, so it takes no space.
        addNewButton.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void removeAppList(long listId) {
        // Builds a share dialog for the given id and shows it at once.
        ShareListDialog.createDialog(listId, getActivity()).show();
    }

    @Override
    public void setEmptyState(int icon, int title, int subtitle) {
        emptyStateView.setState(icon, title, subtitle);
    }

    @Override
    public int getListCount() {
        // Reports 0 while no adapter exists.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Opens the regular details screen with the id and the given name, with no transition.
     */
    @Override
    public void renameAppList(long listId, String oldName) {
        Intent intent = new Intent(getActivity(), RegularListDetailsActivity.class);
        intent.putExtra("extra_list_id", listId);
        intent.putExtra("extra_list_name", oldName);
        startActivity(intent);
    }

    @Override
    public void setEmptyStateVisible(boolean visible) {
        emptyStateView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoadingIndicatorVisible(boolean visible) {
        loadingIndicatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Each call also stops the swipe spinner, whatever the value of visible.
        contentView.setRefreshing(false);
    }

    /**
     * A tap on the add button or on the empty view runs this; the generated binding wraps both in
     * debouncing listeners.
     */
    @OnClick({ R.id.add_new, R.id.empty_view })
    public void onAddNewClick() {
        ((AppListView) getPresenter()).showProgress();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Makes the presenter the activity's pending search handler; onDetach clears it again.
        if (activity instanceof NewLayoutActivity) {
            ((NewLayoutActivity) activity).setPendingSearchHandler(presenter);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag must be an AppList; a view with no tag is ignored.
        AppList appList = (AppList) view.getTag();
        if (appList == null) {
            return;
        }
        if (view.getId() == R.id.button_share) {
            ((AppListView) getPresenter()).showAppList(appList);
        } else if (view.getId() == R.id.button_delete) {
            ((AppListView) getPresenter()).showDeleteDialog(appList);
        } else if (view.getId() == R.id.button_notifications) {
            ((AppListView) getPresenter()).navigateToAppList(appList);
        } else {
            // Any other id, such as the row itself, is kept for the transition in showListTitle
            // before showRenameDialog runs.
            clickedView = view;
            ((AppListView) getPresenter()).showRenameDialog(appList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        // Clears the handler before super.onDetach, while getActivity still returns the host.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof NewLayoutActivity) {
            ((NewLayoutActivity) activity).setPendingSearchHandler(null);
        }
        super.onDetach();
    }

    @Override
    public boolean onLongClick(View view) {
        ((AppListView) getPresenter()).showEmptyState();
        // Always returns true, so a long click is consumed and no normal click follows.
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only action_grocery_promo is handled; any other item returns false so other handlers can
        // take it.
        if (menuItem.getItemId() == R.id.action_grocery_promo) {
            ((AppListView) getPresenter()).refresh();
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is set only between onStart and onStop, so a stopped fragment gets no menu
        // taps.
        setMenuItemClickListener(this);
    }

    @Override
    public void onStop() {
        setMenuItemClickListener(null);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager is set here, before showAppLists can attach an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        contentView.setOnRefreshListener(this);
        emptyStateView.hideActionButton();
    }

    @Override
    public void setupComponents(AppComponent component) {
        component.inject(this);
    }

    @Override
    public void showAppLists(Collection<AppList> items) {
        if (adapter == null) {
            // The fragment implements both View.OnClickListener and View.OnLongClickListener and
            // is passed to the adapter twice with the items.
            adapter = new AppListAdapter(this, this, items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceItems(items);
        }
    }

    @Override
    public void clearAppLists() {
        // When this dialog is dismissed, onDialogDismissed calls hideProgress.
        AddNewAppListDialog dialog = AddNewAppListDialog.create(getActivity());
        dialog.setOnDismissListener(this::onDialogDismissed);
        dialog.show();
    }

    @Override
    public void setContentVisible(boolean visible) {
        // INVISIBLE keeps the list's space in the layout, while the add button is set to GONE.
        contentView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        addNewButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        MenuItem item = getActivityMenuItem();
        FragmentActivity activity = getActivity();
        if (item == null) {
            // Without the menu item this returns before setGroceryPromoEnabled, so the promo flag
            // is not updated either.
            return;
        }
        if (activity != null && activity instanceof NewLayoutActivity) {
            NewLayoutActivity layoutActivity = (NewLayoutActivity) activity;
            layoutActivity.setGroceryPromoEnabled(visible);
            // The menu item is only shown again while the grocery category is selected
            if (visible && layoutActivity.getCurrentCategory() == Category.GROCERY) {
                item.setVisible(true);
            } else if (!visible) {
                item.setVisible(false);
            }
        }
    }

}
