/*
 * Sets up one list tab around DynamicTabViewModel: newInstance stores the source in the arguments,
 * onViewCreated observes the view model's deals and mirrors each state onto the base class's
 * loading, list and empty views, and bindRow fills each row according to the item's type. Loading
 * starts only when the view model holds no value yet, so a recreated view reuses the loaded list
 * instead of fetching it again.
 */
package dynamiccontent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import app.ui.base.ContentListFragment;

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
public class DynamicContentFragment extends ContentListFragment<Object> {
    /**
     * The key shared by newInstance and getContentSource; the source is read back only under this
     * same key.
     */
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

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DynamicTabViewModel viewModel = new ViewModelProvider(this).get(DynamicTabViewModel.class);
        // Observed with the view's lifecycle, so updates stop when the view is destroyed while the
        // fragment itself lives on.
        viewModel.getDeals().observe(getViewLifecycleOwner(), value -> {
            ViewStateWithData state = (ViewStateWithData) value;
            // Visibility comes from the state first; items are replaced only when data is present,
            // so a state without data leaves the list's rows as they were.
            state.applyToViews(loading, list, empty);
            if (state.getData() != null) {
                setItems((List) state.getData());
            }
        });
        if (viewModel.getDeals().getValue() == null) {
            DynamicContentSource source = getContentSource();
            if (source != null) {
                viewModel.loadDynamicContent(source);
            } else {
                loading.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            }
        }
    }

    /** The source this tab lists: the one newInstance put in the arguments. */
    public DynamicContentSource getContentSource() {
        Bundle args = getArguments();
        return args == null ? null : args.getParcelable(ARG_SOURCE);
    }

    public final void openLink(String url) {
        // A null link is ignored, so a row without a URL does nothing on a tap.
        if (url != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    protected void bindRow(Object item, RowHolder row) {
        if (item instanceof ShopDeal) {
            ShopDeal deal = (ShopDeal) item;
            // A deal shows its price as the text when it has one, else its description; a deal
            // with a price of 9.99 shows 9.99 in place of the description.
            row.bind(deal.getImage(), deal.getTitle(), deal.getPrice() != null ? deal.getPrice() : deal.getDescription(), v -> openLink(deal.getUrl()));
        } else if (item instanceof AlvoVelItem) {
            AlvoVelItem entry = (AlvoVelItem) item;
            row.bind(entry.getImageUrl(), entry.getTitle(), entry.getDescription(), v -> openLink(entry.getOpenUrl()));
        } else {
            // Items of any other type get the base class's row.
            super.bindRow(item, row);
        }
    }
}
