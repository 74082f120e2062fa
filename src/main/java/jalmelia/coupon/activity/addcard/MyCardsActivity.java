/*
 * Lists the user's stored cards and adds new ones through the scanner. cardStore comes from the
 * app component in setupComponents. loadCards reads all cards from it both in onCreate and on
 * every onResume, so changes made elsewhere appear on return. The add button starts
 * AddCardScannerActivity for a result with request code 135, and a RESULT_OK reply opens the
 * card-details dialog prefilled from its extras. Tapping a view tagged with a StoreCard opens that
 * card's details dialog.
 */
package jalmelia.coupon.activity.addcard;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics3.Analytics;
import app.coupons.storage.StoreCardManager;
import app.di2.AppComponent;
import app.log.ImageLoaderInitializer;
import app.ui.base.ObservingActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cocosw.favor.FavorAdapter;

import checks.Assertions;

import java.util.List;

import jalmelia.coupon.R;
import jalmelia.coupon.adapter.MyCardsAdapter;
import jalmelia.coupon.data.di.CouponApplication;
import jalmelia.coupon.dialog.material.AddCardDetailsMaterialDialog;
import jalmelia.coupon.dialog.material.StoreCardDetailsMaterialDialog;
import jalmelia.coupon.model.StoreCard;

/**
 * Activity to display list of user's added cards and allow to add new card
 */
@TargetApi(14)
public class MyCardsActivity extends ObservingActivity implements View.OnClickListener {

    /**
     * loadCards dereferences this, so it must be set before the first load.
     */
    public StoreCardManager cardStore;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.empty)
    protected View mEmptyListView;
    @BindView(R.id.store_recyclerView)
    protected RecyclerView mRecyclerView;

    public interface MyCardsFavorTarget {
    }

    private void bindFavorTarget() {
        FavorAdapter adapter = new FavorAdapter.Builder(this).build();
        MyCardsFavorTarget api = adapter.create(MyCardsFavorTarget.class);
        Assertions.bind(api);
    }

    /**
     * Here the list becomes INVISIBLE rather than GONE, so it keeps its layout space behind the
     * empty view.
     */
    private void showEmptyState(boolean empty) {
        mRecyclerView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        mEmptyListView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 135 matches the request code used in onAddNewClicked; other codes and cancelled results
        // are ignored.
        if (requestCode == 135 && resultCode == RESULT_OK) {
            showAddCardDetails(data);
        }
    }

    @OnClick(R.id.add_new)
    public void onAddNewClicked() {
        startActivityForResult(new Intent(this, AddCardScannerActivity.class), 135);
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a StoreCard react; clicks on anything else are ignored.
        if (v.getTag() != null && v.getTag() instanceof StoreCard) {
            StoreCardDetailsMaterialDialog.createDialog(this, (StoreCard) v.getTag()).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageLoaderInitializer.init(this);
        Analytics.getInstance().logScreen(this, R.string.app_screen_name_my_cards);
        setContentView(R.layout.activity_my_store_cards);
        ButterKnife.bind(this);
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The layout manager is set once here; loadCards only swaps adapters.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // onResume runs after onCreate, so the cards are read twice at launch.
        loadCards();

        bindFavorTarget();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_cards, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // app icon in action bar clicked; go back
            super.onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_how_it_works) {
            startActivity(new Intent(this, AddCardWidgetHelpActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCards();
    }

    @Override
    public void setupComponents(AppComponent appComponent) {
        cardStore = appComponent.getPreferences();
    }

    public void loadCards() {
        ((CouponApplication) getApplicationContext()).getAppComponent().getPreferences();

        // An empty list leaves any previous adapter in place, only hidden. For example, if the
        // last card is removed elsewhere, the old rows stay in the list behind the empty view.
        List<StoreCard> cards = cardStore.getAllCards(this);
        if (cards.size() > 0) {
            mRecyclerView.setAdapter(new MyCardsAdapter(this, this, cards));
        }
        showEmptyState(cards.size() == 0);
    }

    /**
     * Display dialog to add new card details. If data passed from scanner - populate dialog with
     * data
     * 
     * @param result card data from scanner
     */
    public final void showAddCardDetails(Intent result) {
        AddCardDetailsMaterialDialog dialog = AddCardDetailsMaterialDialog.create(this);

        // A null intent opens a blank dialog; missing extras come back as null strings.
        if (result != null) {
            dialog.setCardNumber(result.getStringExtra("result_card_code"));
            dialog.setCardName(result.getStringExtra("result_card_code_type"));
        }
        dialog.show();
    }
}
