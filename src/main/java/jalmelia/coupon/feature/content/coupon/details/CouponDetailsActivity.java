/*
 * Shows one coupon with a pager of its own page followed by its embedded coupons, plus a list of
 * products, all driven by CouponDetailsViewModel. onCreate binds the views and adapters,
 * subscribes renderViewState to the view model's ViewState, and then starts the view model with
 * the coupon from the intent (absent when only an ID was sent), the ID and the comments flag. Each
 * ViewState is rendered in full: the loading, not-found and open-button visibility, the header,
 * the pager pages and the products. Taps on the open button, a pager page or a product row all end
 * in handleItemClick, which opens the item's URL with an ACTION_VIEW intent; scrolling the
 * products reports the visible range to the view model.
 */
package jalmelia.coupon.feature.content.coupon.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.log.Logger;

import image.ImageLoader;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon;
import jalmelia.coupon.model.EmbeddedCoupon;
import jalmelia.coupon.model.Product;

/**
 * Coupon details (v2). Opened by CouponDetailsLauncher with the whole coupon, or by the
 * /go/<couponId> deep link with its ID only. The pager pages through the coupon and the coupons
 * embedded in it; below it the store's products are listed, one page more each time the list
 * nears its end.
 */
public final class CouponDetailsActivity extends AppCompatActivity {
    @NotNull public static final Companion Companion = new Companion(null);
    /**
     * Intent extra keys, shared by the Companion's intent builders and by onCreate's reads.
     */
    @NotNull public static final String EXTRA_COUPON = "coupon";
    @NotNull public static final String EXTRA_COUPON_ID = "coupon_id";
    @NotNull public static final String EXTRA_RENDER_COMMENTS = "render_comments";

    /**
     * Created on the first getViewModel() call, which onCreate makes before anything is rendered.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(new ViewModelSupplier(this));
    /**
     * Read from the EXTRA_COUPON extra on first access; it is null when the intent came from
     * createIntentForCouponId, which sets only the ID.
     */
    private final Lazy coupon$delegate = LazyKt.lazy(new IntentExtraProvider(this, EXTRA_COUPON));
    /**
     * Shared by both adapters, which invoke it with the tapped page or product.
     */
    private final Function1 itemClickHandler = new ItemClickCallback(this);

    private View loadingView;
    private View notFoundView;
    private TextView storeNameView;
    private TextView addedTimeView;
    private TextView openButton;
    private TextView productsTitleView;
    private ViewPager pager;
    private RecyclerView productsView;
    private CouponPagerAdapter pagerAdapter;
    private ProductsAdapter productsAdapter;

    @NotNull
    public final CouponDetailsViewModel getViewModel() {
        return (CouponDetailsViewModel) viewModel$delegate.getValue();
    }

    @Nullable
    private final FenmeLioSimplifiedCoupon getCoupon() {
        return (FenmeLioSimplifiedCoupon) coupon$delegate.getValue();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_details);

        loadingView = findViewById(R.id.coupon_details_loading);
        notFoundView = findViewById(R.id.coupon_details_not_found);
        storeNameView = (TextView) findViewById(R.id.coupon_details_store_name);
        addedTimeView = (TextView) findViewById(R.id.coupon_details_added_time);
        openButton = (TextView) findViewById(R.id.coupon_details_open);
        productsTitleView = (TextView) findViewById(R.id.coupon_details_products_title);
        pager = (ViewPager) findViewById(R.id.coupon_details_pager);
        productsView = (RecyclerView) findViewById(R.id.coupon_details_products);

        // Both adapters start empty and are filled only by renderViewState.
        pagerAdapter = new CouponPagerAdapter(itemClickHandler);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new PageChangeListener(this));

        productsAdapter = new ProductsAdapter(itemClickHandler);
        productsView.setLayoutManager(new LinearLayoutManager(this));
        productsView.setAdapter(productsAdapter);
        productsView.addOnScrollListener(new PageSelectedListener(this));
        // The second listener passes each first/last visible product position pair to the view
        // model through ScrollPositionFunction.
        productsView.addOnScrollListener(new VisibleRangeListener(new ScrollPositionFunction(getViewModel())));

        getViewModel().getViewState().observe(this, new FunctionObserver((Function1) new ViewStateFunction(this)));
        // getCoupon() may be null here, which leaves the view model only the ID extra to work
        // from.
        getViewModel().start(
                getCoupon(),
                getIntent().getStringExtra(EXTRA_COUPON_ID),
                getIntent().getBooleanExtra(EXTRA_RENDER_COMMENTS, false));
    }

    /**
     * Renders a whole state each time; it does not compare against the previous state.
     */
    public final void renderViewState(@NotNull CouponDetailsViewModel.ViewState viewState) {
        Intrinsics.checkNotNullParameter(viewState, "viewState");
        loadingView.setVisibility(viewState.isLoading() ? View.VISIBLE : View.GONE);

        final FenmeLioSimplifiedCoupon coupon = viewState.getCoupon();
        openButton.setVisibility(coupon != null ? View.VISIBLE : View.GONE);
        // The coupon of a deep link could not be fetched (unknown, ended, or no connection).
        notFoundView.setVisibility(coupon == null && !viewState.isLoading() ? View.VISIBLE : View.GONE);
        // Without a coupon, the header, pager and products keep whatever an earlier state put
        // there.
        if (coupon == null) {
            return;
        }
        // The title falls back to the coupon text only when the store name is null; an empty store
        // name is still used.
        setTitle(coupon.getStoreName() != null ? coupon.getStoreName() : coupon.getText());
        storeNameView.setText(coupon.getStoreName());
        storeNameView.setVisibility(coupon.getStoreName() != null ? View.VISIBLE : View.GONE);
        addedTimeView.setText(coupon.getCouponAddedTime());
        addedTimeView.setVisibility(coupon.getCouponAddedTime() != null ? View.VISIBLE : View.GONE);
        // A fresh listener on each render, so the button opens the coupon of the latest state.
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleItemClick(coupon);
            }
        });

        // Page 0 is always the coupon itself, and embedded coupons follow in their order. Example:
        // a coupon with two embedded coupons gives three pages.
        List<Object> pages = new ArrayList<>();
        pages.add(coupon);
        if (coupon.getEmbeddedCoupons() != null) {
            pages.addAll(coupon.getEmbeddedCoupons());
        }
        pagerAdapter.setPages(pages);

        // The products heading is hidden while the list is empty.
        productsTitleView.setVisibility(viewState.getProducts().isEmpty() ? View.GONE : View.VISIBLE);
        productsAdapter.setProducts(viewState.getProducts());
    }

    /**
     * Opens what was tapped: the coupon's deal, an embedded coupon's link or a product's page.
     */
    public final void handleItemClick(@NotNull Object item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Only these three types carry a URL, and any other item leaves url null; a null or empty
        // URL is logged and nothing is opened.
        String url = null;
        if (item instanceof FenmeLioSimplifiedCoupon) {
            url = ((FenmeLioSimplifiedCoupon) item).getDealUrl();
        } else if (item instanceof EmbeddedCoupon) {
            url = ((EmbeddedCoupon) item).getUrl();
        } else if (item instanceof Product) {
            url = ((Product) item).getUrl();
        }
        if (url == null || url.length() == 0) {
            Logger.debug("CouponDetailsActivity", "Nothing to open for " + item);
            return;
        }
        // ACTION_VIEW lets the system pick the app that handles the URL.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Holds the intent builders that callers reach through CouponDetailsActivity.Companion.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final Intent createIntent(@NotNull FenmeLioSimplifiedCoupon coupon, @NotNull Context context, boolean renderComments) {
            Intrinsics.checkNotNullParameter(coupon, "coupon");
            Intrinsics.checkNotNullParameter(context, "context");
            // Both the coupon and its ID are sent, so getCoupon() returns this coupon.
            Intent putExtra = new Intent(context, CouponDetailsActivity.class)
                    .putExtra(EXTRA_COUPON, coupon)
                    .putExtra(EXTRA_COUPON_ID, coupon.getId())
                    .putExtra(EXTRA_RENDER_COMMENTS, renderComments);
            Intrinsics.checkNotNullExpressionValue(putExtra, "putExtra(...)");
            return putExtra;
        }

        @NotNull
        public final Intent createIntentForCouponId(@NotNull String couponId, @NotNull Context context, boolean renderComments) {
            Intrinsics.checkNotNullParameter(couponId, "couponId");
            Intrinsics.checkNotNullParameter(context, "context");
            // Only the ID is sent, so getCoupon() returns null and the view model works from the
            // ID.
            Intent putExtra = new Intent(context, CouponDetailsActivity.class)
                    .putExtra(EXTRA_COUPON_ID, couponId)
                    .putExtra(EXTRA_RENDER_COMMENTS, renderComments);
            Intrinsics.checkNotNullExpressionValue(putExtra, "putExtra(...)");
            return putExtra;
        }

        /**
         * Kotlin default-argument bridge: bit 4 marks the third argument, renderComments, as
         * omitted, so it becomes false.
         */
        public static Intent createIntentForCouponIdWithDefaults(
                Companion companion, String couponId, Context context, boolean renderComments, int i, Object obj) {
            // Only renderComments has a default, and couponId and context pass through as given.
            // Example: i = 4 (binary 100) sets renderComments to false, while i = 0 keeps the
            // caller's value.
            if ((i & 4) != 0) {
                renderComments = false;
            }
            return companion.createIntentForCouponId(couponId, context, renderComments);
        }
    }

    /** Reports the first and last visible product positions after each scroll. */
    private static final class VisibleRangeListener extends RecyclerView.OnScrollListener {
        private final Function2 onScrolledToPosition;

        VisibleRangeListener(Function2 onScrolledToPosition) {
            this.onScrolledToPosition = onScrolledToPosition;
        }

        @Override
        public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
            // Visible positions are read only from a LinearLayoutManager; with any other manager
            // nothing is reported. Either position can be RecyclerView.NO_POSITION (-1) when no
            // row is visible.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                onScrolledToPosition.invoke(
                        linearLayoutManager.findFirstVisibleItemPosition(),
                        linearLayoutManager.findLastVisibleItemPosition());
            }
        }
    }

    /** One page per coupon: the coupon itself, then the coupons embedded in it. */
    private static final class CouponPagerAdapter extends PagerAdapter {
        private final Function1 itemClickHandler;
        /**
         * Starts empty, so getCount() is 0 until the first state arrives.
         */
        private List<Object> pages = Collections.emptyList();

        CouponPagerAdapter(Function1 itemClickHandler) {
            this.itemClickHandler = itemClickHandler;
        }

        void setPages(List<Object> pages) {
            // The list is kept as given, not copied; renderViewState builds a new one for each
            // state.
            this.pages = pages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(@NotNull Object object) {
            // POSITION_NONE makes the ViewPager drop and recreate every page on each
            // notifyDataSetChanged, so a new state never leaves stale page views.
            return POSITION_NONE;
        }

        @NotNull
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, int position) {
            final Object page = pages.get(position);
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.coupon_details_page, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.coupon_details_page_image);
            TextView textView = (TextView) view.findViewById(R.id.coupon_details_page_text);
            // The main coupon gets its image, plus its text when getShowText() is true; an
            // embedded coupon shows only its title, with the image hidden.
            if (page instanceof FenmeLioSimplifiedCoupon) {
                FenmeLioSimplifiedCoupon coupon = (FenmeLioSimplifiedCoupon) page;
                coupon.getImage().displayImage(imageView, new ImageLoader(container.getContext()));
                textView.setText(coupon.getText());
                textView.setVisibility(coupon.getShowText() ? View.VISIBLE : View.GONE);
            } else if (page instanceof EmbeddedCoupon) {
                imageView.setVisibility(View.GONE);
                textView.setText(((EmbeddedCoupon) page).getTitle());
            }
            // The page object is captured here, so a tap hands the handler this position's item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickHandler.invoke(page);
                }
            });
            // A PagerAdapter must add the view to the container itself before returning it.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
            // The object is the view that instantiateItem returned, so it can be removed directly.
            container.removeView((View) object);
        }
    }

    private static final class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.Holder> {
        private final Function1 itemClickHandler;
        /**
         * Empty until the first state; setProducts keeps the view state's list as given.
         */
        private List<Product> products = Collections.emptyList();

        ProductsAdapter(Function1 itemClickHandler) {
            this.itemClickHandler = itemClickHandler;
        }

        void setProducts(List<Product> products) {
            this.products = products;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @NotNull
        @Override
        public Holder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.coupon_details_product_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NotNull Holder holder, int position) {
            final Product product = products.get(position);
            holder.title.setText(product.getTitle());
            holder.description.setText(product.getDescription());
            // Set at every bind so that a recycled row opens the product it now shows, not the one
            // it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickHandler.invoke(product);
                }
            });
        }

        static final class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView description;

            Holder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.coupon_details_product_title);
                description = (TextView) itemView.findViewById(R.id.coupon_details_product_description);
            }
        }
    }
}
