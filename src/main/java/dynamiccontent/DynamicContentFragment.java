package dynamiccontent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import feature.dynamictab.DynamicTabViewModel;

import jalmelia.coupon.R;
import jalmelia.coupon.domain.repository.content.free.AlvoVelItem;
import jalmelia.coupon.feature.content.dranetro.model.ShopDeal;
import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentSource;

import ui.ViewStateWithData;

/**
 * A main-screen tab whose content is a list read from a DynamicContentSource (the sweepstakes tab):
 * DynamicTabViewModel loads and parses it; each entry (a ShopDeal or an AlvoVelItem, by the
 * source's schema) shows its image, title and text, and a tap opens its link.
 */
public class DynamicContentFragment extends Fragment {
    public static final String ARG_SOURCE = "arg_dynamic_content_source";

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public DynamicContentFragment newInstance(@NonNull DynamicContentSource source) {
            DynamicContentFragment fragment = new DynamicContentFragment();
            Bundle args = new Bundle();
            args.putParcelable(ARG_SOURCE, source);
            fragment.setArguments(args);
            return fragment;
        }
    }

    private final ContentAdapter adapter = new ContentAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View loading = view.findViewById(R.id.content_loading);
        RecyclerView list = view.findViewById(R.id.content_list);
        TextView error = view.findViewById(R.id.content_error);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);

        DynamicTabViewModel viewModel = new ViewModelProvider(this).get(DynamicTabViewModel.class);
        viewModel.getDeals().observe(getViewLifecycleOwner(), value -> {
            ViewStateWithData state = (ViewStateWithData) value;
            state.applyToViews(loading, list, error);
            if (state.getData() != null) {
                adapter.setItems((List) state.getData());
            }
        });
        if (viewModel.getDeals().getValue() == null) {
            DynamicContentSource source = getContentSource();
            if (source != null) {
                viewModel.loadDynamicContent(source);
            } else {
                loading.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
            }
        }
    }

    /** The source this tab lists: the one newInstance put in the arguments. */
    public DynamicContentSource getContentSource() {
        Bundle args = getArguments();
        return args == null ? null : args.getParcelable(ARG_SOURCE);
    }

    public final void openLink(String url) {
        if (url != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public final class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.RowHolder> {
        private final List<Object> items = new ArrayList<>();

        public void setItems(List items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            Object item = items.get(position);
            if (item instanceof ShopDeal) {
                ShopDeal deal = (ShopDeal) item;
                holder.bind(deal.getImage(), deal.getTitle(), deal.getPrice() != null ? deal.getPrice() : deal.getDescription(), deal.getUrl());
            } else if (item instanceof AlvoVelItem) {
                AlvoVelItem entry = (AlvoVelItem) item;
                holder.bind(entry.getImageUrl(), entry.getTitle(), entry.getDescription(), entry.getOpenUrl());
            } else {
                holder.bind(null, String.valueOf(item), null, null);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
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

            void bind(String imageUrl, String titleText, String subtitleText, String url) {
                title.setText(titleText);
                subtitle.setText(subtitleText);
                subtitle.setVisibility(subtitleText == null ? View.GONE : View.VISIBLE);
                Glide.with(image).load(imageUrl).placeholder(R.drawable.default_item_image).into(image);
                itemView.setOnClickListener(v -> openLink(url));
            }
        }
    }
}
