/*
 * Onboarding page that shows stores in a two-column grid and hands the picked ones to
 * WelcomeActivity. loadStoreNames builds the name list from the app's store map, storesOf pairs
 * each name with a Store, and StoreSelectAdapter receives this fragment as its click listener.
 * Each click copies the adapter's current selection into the host as keywords.
 */
package jalmelia.coupon.fragment.welcome;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jalmelia.coupon.AppUtils;
import jalmelia.coupon.Keyword;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.welcome.WelcomeActivity;
import jalmelia.coupon.adapter.StoreSelectAdapter;
import jalmelia.coupon.data.DataQueries;
import jalmelia.coupon.model.Store;

public class StoreSelectFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    private List<String> storeNames;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome_page_5, container, false);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before mRecyclerView is touched, since the field is only set by binding.
        ButterKnife.bind(this, view);
        loadStoreNames();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(new StoreSelectAdapter(this, storesOf(storeNames)));
    }

    /**
     * The adapter takes the stores by name: each loaded name gets the host's store (its logo) when
     * the onboarding screen has loaded one, else a store with the name alone (no logo).
     */
    private Map<String, Store> storesOf(List<String> names) {
        Map<String, Store> known = getActivity() instanceof WelcomeActivity
                ? ((WelcomeActivity) getActivity()).getStoresByName() : new LinkedHashMap<>();
        Map<String, Store> stores = new LinkedHashMap<>();
        for (String name : names) {
            // Lookup uses the lowercased name, while the result keeps the original spelling as its
            // key; LinkedHashMap keeps the grid in list order, and a repeated name keeps its first
            // position.
            Store store = known.get(name.toLowerCase(Locale.getDefault()));
            stores.put(name, store != null ? store : new Store(0L, name, null));
        }
        return stores;
    }

    private void loadStoreNames() {
        Map<String, String> storeMap = AppUtils.loadStoreMap(getContext(), true, true);
        // On a first call storeNames is empty, so the filtering loop keeps nothing and the result
        // is just the store map's keys.
        if (storeNames == null) {
            storeNames = new ArrayList<>();
        }
        List<String> mappedStoreNames = new ArrayList<>();
        List<Keyword> favorites = DataQueries.getKeywords(getContext());
        for (String name : storeNames) {
            // Names are matched against the map in lowercase, so the map's keys are expected to be
            // lowercase.
            if (storeMap.containsKey(name.toLowerCase(Locale.getDefault()))) {
                mappedStoreNames.add(name);
            }
        }
        storeNames = new ArrayList<>(mappedStoreNames);
        for (Keyword keyword : favorites) {
            if (storeMap.containsKey(keyword.keyword.toLowerCase(Locale.getDefault())) &&
                    (!mappedStoreNames.contains(keyword.keyword) && !mappedStoreNames.contains(keyword.keyword.toLowerCase(Locale.getDefault())))) {
                mappedStoreNames.add(keyword.keyword);
            }
        }
        // The list is rebuilt from the map's keys and appended to the names kept above. With
        // storeNames ["Foo"] and keys {"foo","bar"}, the result is ["Foo","foo","bar"].
        mappedStoreNames = new ArrayList<>(storeMap.keySet());
        storeNames.addAll(mappedStoreNames);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    @Override
    public void onClick(View v) {
        // The instanceof test also rejects a null activity; the adapter must be a
        // StoreSelectAdapter for the cast.
        if (mRecyclerView.getAdapter() != null && getActivity() != null && getActivity() instanceof WelcomeActivity) {
            ((WelcomeActivity) getActivity()).setKeywords(((StoreSelectAdapter) mRecyclerView.getAdapter()).getSelectedStores());
        }
    }
}
