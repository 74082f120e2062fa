package searchresults;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.click.ContentClickHandler;
import app.ui.base.ContentListFragment;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.domain.model.store.StoreV2;

/**
 * Shown over the tabs while the main screen's search is expanded: it listens to the query (the
 * screen hands every change to its text watchers) and lists the known stores whose name contains
 * it, from two characters on, or says that none matches; a tap opens the store's page
 * (StoreDetailsActivity, through the click handler).
 */
public class SearchResultsFragment extends ContentListFragment<StoreV2> implements TextWatcher {

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loading.setVisibility(View.GONE);
        empty.setText(R.string.search_results_hint);
        empty.setVisibility(View.VISIBLE);
        ((NewLayoutActivity) requireActivity()).addTextWatcher(this);
    }

    @Override
    public void onDestroyView() {
        ((NewLayoutActivity) requireActivity()).removeTextWatcher(this);
        super.onDestroyView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        search(s == null ? "" : s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public final void search(String query) {
        List<StoreV2> stores = new ArrayList<>();
        String needle = query.trim().toLowerCase(Locale.getDefault());
        if (needle.length() >= 2) {
            for (Object value : ((NewLayoutActivity) requireActivity()).getStoresByName().values()) {
                StoreV2 store = (StoreV2) value;
                if (store.getName().toLowerCase(Locale.getDefault()).contains(needle) && !stores.contains(store)) {
                    stores.add(store);
                }
            }
        }
        empty.setText(needle.length() >= 2 ? getString(R.string.search_results_none, query.trim()) : getString(R.string.search_results_hint));
        show(stores);
    }

    @Override
    protected void bindRow(StoreV2 store, RowHolder row) {
        row.bind(store.getPromoLogo(), store.getName(), store.getUrl(),
                v -> ContentClickHandler.FACTORY.create(requireContext()).openStoreDetails(store, this));
    }
}
