package searchresults;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.domain.model.store.StoreV2;

/**
 * Shown over the tabs while the main screen's search is expanded: it listens to the query (the
 * screen hands every change to its text watchers) and lists the known stores whose name contains
 * it, from two characters on; a tap opens the store's page.
 */
public class SearchResultsFragment extends Fragment implements TextWatcher {
    private final List<StoreV2> stores = new ArrayList<>();
    private final StoresAdapter adapter = new StoresAdapter();
    private RecyclerView list;
    private TextView empty;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.content_loading).setVisibility(View.GONE);
        list = view.findViewById(R.id.content_list);
        empty = view.findViewById(R.id.content_error);
        empty.setText(R.string.search_results_hint);
        empty.setVisibility(View.VISIBLE);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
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
        stores.clear();
        String needle = query.trim().toLowerCase(Locale.getDefault());
        if (needle.length() >= 2) {
            for (Object value : ((NewLayoutActivity) requireActivity()).getStoresByName().values()) {
                StoreV2 store = (StoreV2) value;
                if (store.getName().toLowerCase(Locale.getDefault()).contains(needle) && !stores.contains(store)) {
                    stores.add(store);
                }
            }
        }
        adapter.notifyDataSetChanged();
        list.setVisibility(stores.isEmpty() ? View.GONE : View.VISIBLE);
        empty.setVisibility(stores.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final class StoresAdapter extends RecyclerView.Adapter<StoresAdapter.RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            holder.bind(stores.get(position));
        }

        @Override
        public int getItemCount() {
            return stores.size();
        }

        public final class RowHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            private final TextView title;
            private final TextView subtitle;

            RowHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.content_row_image);
                title = itemView.findViewById(R.id.content_row_title);
                subtitle = itemView.findViewById(R.id.content_row_subtitle);
            }

            void bind(StoreV2 store) {
                title.setText(store.getName());
                subtitle.setText(store.getUrl());
                Glide.with(image).load(store.getPromoLogo()).placeholder(R.drawable.default_item_image).into(image);
                itemView.setOnClickListener(v -> ((NewLayoutActivity) requireActivity()).openStoreUrl(store.getName(), store.getUrl()));
            }
        }
    }
}
