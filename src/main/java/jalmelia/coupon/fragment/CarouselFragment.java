/*
 * Shows a shuffled list of deals fetched from DealRepository, with a loading spinner, an empty
 * view and item clicks that open each deal's tracked link. onResume first takes the last known
 * location from a NewLayoutActivity host, then loads deals only when no adapter exists yet. The
 * async callback appends results through addDeals and renders them with showDeals, which builds a
 * DealAdapter and makes this fragment its listener. setLoading touches the bound views at once, so
 * loadDeals must run after onViewCreated has bound them.
 */
package jalmelia.coupon.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.model.LatLng;
import com.telvavio.preferences.AppPreferences;
import com.telvavio.util.DistanceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jalmelia.coupon.AppUtils;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.CouponCodeBrowseActivity;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.adapter.CarouselListener;
import jalmelia.coupon.adapter.DealAdapter;
import jalmelia.coupon.api.AsyncCallback;
import jalmelia.coupon.api.DealRepository;
import jalmelia.coupon.data.DataQueries;
import jalmelia.coupon.helper.DialogHelper;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.LivingSocialOffer;
import jalmelia.coupon.model.Note;
import jalmelia.coupon.tools.ConfigManager;
import jalmelia.coupon.tools.DealUtils;
import jalmelia.coupon.tools.Logger2;
import jalmelia.coupon.view.CarouselListView;

public class CarouselFragment extends Fragment implements AdapterView.OnItemClickListener, CarouselListener {

    @SuppressWarnings("unused")
    @Bind(R.id.loading_indicator)
    protected View mLoadingIndicator;
    @SuppressWarnings("unused")
    @Bind(R.id.list)
    protected CarouselListView mListView;
    @SuppressWarnings("unused")
    @Bind(R.id.empty_list_container)
    protected View mEmptyListView;

    /**
     * Lookup handed to each new DealAdapter; stays null until onAttachFragment reads it from
     * ConfigManager.
     */
    private Map<String, Note> notes;
    /**
     * Deals on screen; emptied at the start of each load and pruned of entries without a URL in
     * showDeals.
     */
    private List<Deal> deals;

    private DealAdapter adapter;

    /**
     * Kept once set: updateLocation only fills it while it is null.
     */
    private LatLng location;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carousel, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (notes == null) {
            notes = ConfigManager.getInstance().getNotes();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLocation();
        // A load that ends with no deals creates no adapter, so the next resume fetches again;
        // once an adapter exists, returning to the fragment reuses it.
        if (deals == null || adapter == null) {
            loadDeals();
        }
    }

    private void updateLocation() {
        // Only a NewLayoutActivity host supplies a location; with any other host, or before
        // attachment, null is passed on to fetchDeals.
        if (location == null && !(getActivity() == null) && getActivity() instanceof NewLayoutActivity) {
            location = ((NewLayoutActivity) getActivity()).getLastLocation();
        }
    }

    private void loadDeals() {
        setLoading(true);
        // A fresh list keeps results of this request from being appended to those of an earlier
        // load.
        this.deals = new ArrayList<>();

        List<String> keywords = Arrays.asList("dated_escapes", "stampede", "vouchered", "vouchered_escapes", "vouchered_events");

        DealRepository.getInstance(getActivity()).fetchDeals(0, 30, location, keywords, new AsyncCallback(this) {
            @Override
            public void onSuccess(Object object) {
                // The result arrives untyped and is cast to a list of offers; DealUtils.toDeals
                // converts them to Deal objects before they are stored.
                onDealsLoaded((List<LivingSocialOffer>) object);
            }

            public void onDealsLoaded(List<LivingSocialOffer> offers) {
                // A null or empty result shows the error dialog first; execution then continues,
                // so addDeals receives null or an empty list and showDeals reveals the empty view.
                if (offers == null || offers.size() == 0) {
                    onError(null);
                }

                addDeals(offers != null ? DealUtils.toDeals(offers) : null);
                showDeals();
            }

            @Override
            public void onError(Exception e) {
                Logger2.log(e);
                DialogHelper.showLoadError(CarouselFragment.this.getActivity());
                showDeals();
            }
        });
    }

    /**
     * Spinner and list are shown one at a time; the empty view is handled by setEmptyState.
     */
    private void setLoading(boolean loading) {
        mLoadingIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);
        mListView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    private void setEmptyState(boolean isEmpty) {
        mListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mEmptyListView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Appends to the held list, creating it if needed; a null argument adds nothing.
     */
    final void addDeals(List<Deal> deals) {
        if (this.deals == null) {
            this.deals = new ArrayList<>();
        }
        if (deals != null) {
            this.deals.addAll(deals);
        }
    }

    @SuppressWarnings("unchecked")
    final void showDeals() {
        // The callback may arrive after the fragment is removed, when touching its views or
        // context is not possible.
        if (!isAdded()) {
            return;
        }

        setLoading(false);

        // Deals without a URL are dropped, since a click needs one, and the rest are shuffled, so
        // order changes on each load: for example, 30 deals with 4 lacking a URL give 26 rows in
        // random order.
        if (deals != null && deals.size() > 0) {
            Iterator<Deal> iterator = deals.iterator();
            while (iterator.hasNext()) {
                Deal deal = iterator.next();
                if (!deal.hasUrl()) {
                    iterator.remove();
                }
            }

            Collections.shuffle(deals);
            // The adapter also receives the list's scroll events, and this fragment handles both
            // its share callbacks and row clicks.
            adapter = new DealAdapter(getContext(), mListView, deals, notes, R.layout.item_carousel_deals_new_layout_adapter);
            adapter.setListener(this);
            mListView.setAdapter(adapter);
            mListView.setCustomScrollListener(adapter);
            mListView.setOnItemClickListener(this);
        }
        // Checked after pruning, so a load in which every deal lacked a URL still ends on the
        // empty view.
        setEmptyState(this.deals == null || this.deals.size() == 0);
    }

    /**
     * Toggles a favorite entry for the deal's merchant, storing text built from the title and URL
     * with the sharing_intent_text format: favorited deals are removed and updateFavorite is
     * called with true, others are added through DataQueries. The adapter then reloads favorites
     * and redraws.
     */
    @Override
    public void shareDeal(Deal deal) {
        if (null != deal) {
            String text = String.format(getString(R.string.sharing_intent_text), deal.getTitle(), deal.getUrl());
            if (deal.isFavorited()) {
                AppUtils.removeFavorite(getContext(), deal.getMerchant().getName(), text);
                AppUtils.updateFavorite(deal.getMerchant().getName(), getContext(), true);
            } else {
                DataQueries.addFavorite(getContext(), deal.getMerchant().getName(), text);
            }
            adapter.updateFavorites();
            adapter.refresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list wraps its adapter in a HeaderViewListAdapter, so the DealAdapter is unwrapped
        // before the deal at the clicked position is looked up.
        Deal deal = ((DealAdapter)((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter()).getDeal(position);
        if (!deal.hasUrl()) {
            return;
        }

        final String url = DealUtils.buildTrackedUrl("livingsocial", deal.getUrl());

        // Asks only on the first click: the flag is cleared before the dialog appears, so
        // dismissing it without a choice still stops later prompts and leaves the open-in-app
        // setting as it was.
        if (AppPreferences.getInstance(getContext()).shouldAskUrlHandling()) {
            // First use of the feature.
            AppPreferences.getInstance(getContext()).setAskUrlHandling(false);
            new com.afollestad.materialdialogs.MaterialDialog.Builder(getContext())
                    .title(R.string.open_url)
                    .content(R.string.coupon_code_browser_url_hanlde_text)
                    .positiveText(R.string.coupon_code_browser_url_hanlde_confirm)
                    .negativeText(R.string.coupon_code_browser_url_hanlde_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog materialDialog, @NonNull com.afollestad.materialdialogs.DialogAction dialogAction) {
                            AppPreferences.getInstance(getContext()).setOpenUrlsInApp(true);
                            CouponCodeBrowseActivity.launch(getContext(), url, null, null, null);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog materialDialog, @NonNull com.afollestad.materialdialogs.DialogAction dialogAction) {
                            AppPreferences.getInstance(getContext()).setOpenUrlsInApp(false);
                            DistanceUtils.openUrl(getContext(), url);
                        }
                    })
                    .build().show();
        } else if (AppPreferences.getInstance(getContext()).isOpenUrlsInApp() && url.startsWith("http") && !DistanceUtils.isExternalUrl(url)) {
            CouponCodeBrowseActivity.launch(getContext(), url, null, null, null);
        } else {
            DistanceUtils.openUrl(getContext(), url);
        }
    }
}
