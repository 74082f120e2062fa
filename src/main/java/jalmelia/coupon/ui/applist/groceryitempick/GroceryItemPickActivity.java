/*
 * Screen for picking grocery items for the list whose id arrives in the intent. Loading,
 * refreshing, searching and item toggling are handled by the injected GroceryItemPickPresenter.
 * The presenter drives this view through the GroceryItemPickView callbacks: it shows categories
 * and items in a flow layout, switches the empty, loading and list states, and opens the category
 * or item dialogs. Each dialog's dismiss leads to a refresh. The search field's text changes and
 * the speech-recognition result both go to the presenter.
 */
package jalmelia.coupon.ui.applist.groceryitempick;

import app.grocery.GroceryItemPickPresenter;
import app.grocery.GroceryItemPickView;
import app.di2.AppComponent;
import app.data.CouponUtils;

import base.ToolbarActivity;
import base.ToolbarActivityLayout;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import java.util.List;
import java.util.Map;

import rx.Observable;

import jalmelia.coupon.R;
import jalmelia.coupon.model.applist.GroceryCategory;
import jalmelia.coupon.model.applist.GroceryItem;
import jalmelia.coupon.ui.applist.details.AddNewGroceryItemDialog;
import jalmelia.coupon.view.coupon.EmptyStateView;
import jalmelia.coupon.view.flowlayoutmanager.FlowLayoutManager;

import androidx.core.view.MenuItemCompat;

/**
 * Allows to pick grocery items for a list
 */
@ToolbarActivityLayout(value = R.layout.activity_grocery_item_pick, toolbarId = R.id.main_toolbar, toolbarMenuRes = 2131689478)
public class GroceryItemPickActivity extends ToolbarActivity implements GroceryItemPickView,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.content_view_container) SwipeRefreshLayout contentView;
    @BindView(R.id.empty_state_view) EmptyStateView emptyStateView;
    @BindView(R.id.loading_indicator_view) View loadingIndicatorView;

    /**
     * Filled by appComponent.inject in setupComponents and handed out through providePresenter.
     */
    public GroceryItemPickPresenter presenter;
    /**
     * Null until the options menu is created, which is why clearItems checks it.
     */
    public EditText searchInput;
    /**
     * Created on the first showItemsByCategory and reused afterwards.
     */
    public GroceryItemPickAdapter adapter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Without the extra the presenter receives -1.
            long listId = getIntent().getLongExtra("extra_list_id", -1);
            ((GroceryItemPickPresenter) getPresenter()).setListId(listId);
        }
        // About 5 dp on the left and right only, converted for the screen density.
        int padding = CouponUtils.dpToPx(this, 5);
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.setLayoutManager(new FlowLayoutManager());
        contentView.setOnRefreshListener(this);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        if (menu == null) {
            return result;
        }
        // Each missing piece below ends early but still returns the superclass result, so the menu
        // is shown without search wiring.
        MenuItem menuItem = menu.findItem(R.id.action_search);
        if (menuItem == null) {
            return result;
        }
        View actionView = MenuItemCompat.getActionView(menuItem);
        if (actionView == null) {
            return result;
        }
        // Voice search clicks reach onClick in this activity.
        View voiceSearchActionView = actionView.findViewById(R.id.action_voice_search);
        voiceSearchActionView.setOnClickListener(this);

        searchInput = (EditText) actionView.findViewById(R.id.search_view);
        // Every edit in the search field, including clearing it in clearItems, becomes a query for
        // the presenter.
        Observable voiceSearchObservable = com.jakewharton.rxbinding.widget.RxTextView.textChanges(searchInput);
        ((GroceryItemPickPresenter) getPresenter()).bindSearchQuery(voiceSearchObservable);

        return result;
    }

    @Override public GroceryItemPickPresenter providePresenter() {
        return presenter;
    }

    @Override public void setupComponents(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override public void setEmptyVisible(boolean visible) {
        emptyStateView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override public void setLoading(boolean loading) {
        loadingIndicatorView.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Ends the pull-to-refresh spinner every time, whether loading starts or stops.
        contentView.setRefreshing(false);
    }

    @Override public void clearItems() {
        // Clearing the text also sends an empty query through the bound text-change stream.
        if (searchInput != null) {
            searchInput.setText("");
        }
    }

    @Override public void setListVisible(boolean visible) {
        recyclerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override public void showMessage(int messageResId) {
        Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
    }

    @Override public void setEmptyState(int iconResId,
                                        int primaryResId,
                                        int secondaryResId) {
        emptyStateView.setState(iconResId, primaryResId, secondaryResId);
    }

    /**
     * Opens the category dialog; its dismiss listener is stored by that dialog and runs after its
     * own cleanup.
     */
    @Override public void showEmptyMessage() {
        com.afollestad.materialdialogs.MaterialDialog dialog = AddNewGroceryCategoryDialog.create(this);
        dialog.setOnDismissListener(this::onAddCategoryDismissed);
        dialog.show();
    }

    public final void onAddCategoryDismissed(DialogInterface dialogInterface) {
        ((GroceryItemPickPresenter) getPresenter()).refresh();
    }

    @Override public void expandCategories() {
        // scroll to the last item
        if (adapter != null) {
            // Scrolls to the last position of the adapter's current items.
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override public void showItemsByCategory(Map<GroceryCategory, List<GroceryItem>> categoryItemMap) {
        // The first call attaches a new adapter, and later calls update that same adapter, which
        // keeps the RecyclerView from being reset.
        if (adapter == null) {
            adapter = new GroceryItemPickAdapter((GroceryItemPickPresenter) getPresenter(), this, categoryItemMap);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceCategories(categoryItemMap);
        }
    }

    @Override public void onRefresh() {
        ((GroceryItemPickPresenter) getPresenter()).refresh();
    }

    /**
     * Does nothing before the first showItemsByCategory creates the adapter.
     */
    @Override public void showItemAdded(GroceryItem item) {
        if (adapter != null) {
            // if this item is listed, refresh it
            adapter.refreshItem(item);
        }
    }

    @Override public void showProgress() {
        // Starts free-form speech recognition under request code 1000, which onActivityResult
        // matches.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(2131952003));
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        startActivityForResult(intent, 1000);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results of the speech request are handled; everything is still passed to
        // the superclass.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            List<String> textMatches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first match is searched, for example "milk" from ["milk", "mill"].
            if (textMatches != null && !textMatches.isEmpty()) {
                ((GroceryItemPickPresenter) getPresenter()).search(textMatches.get(0));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        // The voice button only notifies the presenter; here the recognizer itself is started only
        // by showProgress.
        if (id == R.id.action_voice_search) {
            ((GroceryItemPickPresenter) getPresenter()).showLoading();
        }
    }

    public final void onItemPicked(GroceryItem item) {
        ((GroceryItemPickPresenter)getPresenter()).toggleItem(item);
    }

    @Override public void showNewCategory(long positionId, String positionName) {
        // Opens the add-item dialog for the given id and name.
        AddNewGroceryItemDialog dialog = AddNewGroceryItemDialog.create(positionId, positionName, this);
        // Each item the dialog adds is toggled on the list through the presenter.
        dialog.setItemAddedListener(this::onItemPicked);
        dialog.setOnDismissListener(this::onAddItemDismissed);
        dialog.show();
    }

    public final void onAddItemDismissed(DialogInterface dialog) {
        ((GroceryItemPickPresenter) getPresenter()).refresh();
    }
}
