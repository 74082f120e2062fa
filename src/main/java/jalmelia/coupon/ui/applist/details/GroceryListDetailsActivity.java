/*
 * Shows one grocery list with a banner, a title, items in a swipeable recycler, pull-to-refresh
 * and an add button. The list id and name come from intent extras, and the id is handed to the
 * presenter, which then drives the screen through the ValroToView callbacks for loading, empty,
 * error and content states. The first showItems call creates the adapter along with the swipe
 * helper, and later calls only refresh its data. The toolbar title is hidden while the app bar is
 * expanded and shown once it has scrolled further than the toolbar's height.
 */
package jalmelia.coupon.ui.applist.details;

import image.ImageLoader;
import base.ToolbarActivity;
import base.ToolbarActivityLayout;

import app.di2.AppComponent;

import app.valroto.ValroToPresenter;
import app.valroto.ValroToView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collection;

import javax.inject.Inject;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutDetailsSecondActivity;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.ui.applist.groceryitempick.GroceryItemPickActivity;
import jalmelia.coupon.view.coupon.EmptyStateView;
import jalmelia.coupon.view.recyclerview.ItemSwipeCallback;

@ToolbarActivityLayout(toolbarId = R.id.toolbar, value = 2131558430)
public class GroceryListDetailsActivity extends ToolbarActivity implements ValroToView,
        SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {

    // region Extras

    public static final String EXTRA_LIST_ID = "extra_list_id";

    private static final String EXTRA_LIST_NAME = "extra_list_name";

    private static final String EXTRA_ADD_NEW_ITEM = "extra_list_add_new_item";

    // endregion

    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;

    @BindView(R.id.banner_image_view)
    ImageView bannerImageView;

    @BindView(R.id.title_view)
    TextView titleView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.content_view)
    SwipeRefreshLayout contentView;

    @BindView(R.id.fab_add_new)
    FloatingActionButton addNewButton;

    @BindView(R.id.progress_bar)
    View loadingIndicatorView;

    @BindView(R.id.empty_state_view)
    EmptyStateView emptyStateView;

    /**
     * Null when the intent has no name extra; the title toggle in onOffsetChanged then does
     * nothing.
     */
    @Nullable
    public String listName;

    @Inject
    public ImageLoader priceFormatter;

    @Inject
    public ValroToPresenter presenter;

    public GroceryListDetailsAdapter adapter;

    /**
     * With addItem false, the screen opens without starting the add flow.
     */
    public static Intent createIntent(long listId, String listName, Context context) {
        return createIntent(false, listId, listName, context);
    }

    public static Intent createIntent(boolean addItem, long listId, String listName, Context context) {
        final Intent intent = new Intent(context, GroceryListDetailsActivity.class);
        intent.putExtra(EXTRA_LIST_ID, listId);
        intent.putExtra(EXTRA_LIST_NAME, listName);
        intent.putExtra(EXTRA_ADD_NEW_ITEM, addItem);
        return intent;
    }

    @Nullable
    @Override
    public String getToolbarTitle() {
        // Falls back to the superclass title when no name was passed.
        return listName != null ? listName : super.getToolbarTitle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Read before super.onCreate, so listName is already set while the superclass creates the
        // screen.
        if (getIntent() != null) {
            listName = getIntent().getStringExtra(EXTRA_LIST_NAME);
        }

        super.onCreate(savedInstanceState);

        // firstCreate is true only without saved state, so a recreated activity does not repeat
        // the add-item step.
        setupViews(savedInstanceState == null);
    }

    @Override
    public void setupComponents(AppComponent appComponent) {
        appComponent.inject(this);
    }

    public void setupViews(boolean firstCreate) {
        if (getIntent() != null) {
            // The banner falls back to a fixed drawable when the extra is missing, and the list id
            // passed to the presenter defaults to -1.
            bannerImageView.setImageResource(
                    getIntent().getIntExtra("extra_background_image_id", 2131230983));

            ((ValroToPresenter) getPresenter()).setGroceryListId(getIntent().getLongExtra(EXTRA_LIST_ID, -1L));

            titleView.setText(listName);

            // When the intent asks for a new item, showGroceryList is called at once on the first
            // creation (not on a recreation), just as a tap on the add button does.
            final boolean addNewItem = getIntent().getBooleanExtra(EXTRA_ADD_NEW_ITEM, false);

            if (addNewItem && firstCreate) {
                ((ValroToPresenter) getPresenter()).showGroceryList();
            }
        }

        // Done outside the intent check, so the recycler, refresh and offset listeners are set up
        // even without an intent.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        contentView.setOnRefreshListener(this);

        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public ValroToPresenter getGroceryPresenter() {
        return presenter;
    }

    @Override
    public void setEmptyState(@StringRes int headingId, @StringRes int descId, @DrawableRes int imageId) {
        emptyStateView.setState(headingId, descId, imageId);
    }

    @Override
    public void setContentVisible(boolean visible) {
        recyclerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        addNewButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyVisible(boolean emptyVisible) {
        emptyStateView.setVisibility(emptyVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoading(boolean loading) {
        loadingIndicatorView.setVisibility(loading ? View.VISIBLE : View.GONE);
        // The swipe spinner is stopped whether loading starts or ends, since the separate progress
        // view shows loading.
        contentView.setRefreshing(false);
    }

    @Override
    public void setErrorVisible(boolean errorVisible) {
        if (errorVisible) {
            addNewButton.show();
        } else {
            addNewButton.hide();
        }
    }

    @Override
    public void openListDetails(long listId) {
        final Intent intent = new Intent(this, GroceryItemPickActivity.class);
        intent.putExtra(EXTRA_LIST_ID, listId);
        startActivity(intent);
    }

    @Override
    public void showItems(Collection relatedItems, Collection allItems) {
        // Only the first call attaches an ItemTouchHelper, so the swipe callback is never attached
        // twice; the adapter constructor takes allItems before relatedItems, the reverse of this
        // method's order.
        if (adapter == null) {
            adapter = new GroceryListDetailsAdapter(presenter, priceFormatter, allItems, relatedItems);
            recyclerView.setAdapter(adapter);

            final ItemSwipeCallback callback = new ItemSwipeCallback(
                    2131100444,
                    2131231086,
                    2131100442,
                    2131231088,
                    adapter,
                    this);

            new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        } else {
            adapter.setData(allItems, relatedItems);
        }
    }

    @Override
    public void showRelatedCoupons(LongSparseArray deals) {
        // Deals that arrive before the first showItems call are dropped, since no adapter exists
        // yet.
        if (adapter != null) {
            adapter.setDeals(deals);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDeal(Deal deal) {
        final Intent intent = new Intent(this, NewLayoutDetailsSecondActivity.class);
        intent.putExtra("deal", (Parcelable) deal);
        startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // -1 tells "no adapter yet" apart from an empty list, which gives 0.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @OnClick(R.id.fab_add_new)
    public void onAddNewButtonClick() {
        ((ValroToPresenter) getPresenter()).showGroceryList();
    }

    @Override
    public void onRefresh() {
        ((ValroToPresenter) getPresenter()).reload();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null && listName != null) {
            // True when the DISPLAY_SHOW_TITLE bit is set in the current options.
            boolean showTitle = (supportActionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE)
                    == ActionBar.DISPLAY_SHOW_TITLE;

            // The offset is 0 when expanded and negative while collapsing; with a 56 px toolbar,
            // -80 shows the title, -30 hides it and exactly -56 changes nothing. The options are
            // rewritten only when the bit has to flip.
            if (Math.abs(offset) > toolbar.getHeight() && !showTitle) {
                supportActionBar.setDisplayOptions(supportActionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_TITLE);
            } else if (Math.abs(offset) < toolbar.getHeight() && showTitle) {
                supportActionBar.setDisplayOptions(supportActionBar.getDisplayOptions() & ~ActionBar.DISPLAY_SHOW_TITLE);
            }
        }
    }
}
