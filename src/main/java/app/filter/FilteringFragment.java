package app.filter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.log.Logger;

import app.di2.AppComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import jalmelia.coupon.data.di.CouponApplication;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.content.ContentFilter;

/**
 * Base fragment that removes deals matching its registered filters and keeps a per-filter count of
 * removals.
 */
public abstract class FilteringFragment extends Fragment {
    public static final String TAG = "a";

    public final List<ContentFilter> filters = new ArrayList<>();

    public final CompositeSubscription subscriptions = new CompositeSubscription();

    public final Map<Class<? extends ContentFilter>, Integer> filteredCounts = new ConcurrentHashMap<>();

    /**
     * Filter supplied deal collection relative to registered {@link ContentFilter}s.
     * Concrete implementation must register filters during {@link FilteringFragment#registerFilters}
     * callback and implement the dependency injection callback {@link FilteringFragment#injectComponent}.
     * <p>
     * If {@link Deal} collection is supplied as null or is empty, it takes no action and returns.
     *
     * @param deals to be filtered
     */
    public final void filterDeals(@Nullable Collection<Deal> deals) {
        if (deals == null || deals.size() == 0) return;

        int count;

        // Filters are registered lazily on the first filtering call. The default registerFilters
        // adds nothing, so unless a subclass overrides it or calls addFilter, deals pass through
        // unchanged.
        if (!hasFilters()) {
            Logger.debug(TAG, "No filters are registered, requesting to register...");
            registerFilters();
            if (!hasFilters()) {
                Logger.debug(TAG, "Bypassing filtering as no registered filter was found");
                return;
            }
        }

        Iterator<Deal> iterator = deals.iterator();

        Map<Class<? extends ContentFilter>, Integer> localCounts = new HashMap<>();

        while (iterator.hasNext()) {
            Deal deal = iterator.next();

            // The first matching filter wins: the deal is removed once and counted only for that
            // filter. List order therefore decides attribution.
            for (ContentFilter filter : filters) {
                if (filter.filter(deal)) {
                    // Removes from the caller's collection in place, so the collection must
                    // support Iterator.remove.
                    iterator.remove();

                    // Counts are keyed by runtime class, so two filters of one class share a
                    // count. For example, A removing 3 deals and B removing 2 yields {A=3, B=2}.
                    Class<? extends ContentFilter> cls = filter.getClass();

                    count = localCounts.get(cls) == null ? 0 : localCounts.get(cls);

                    localCounts.put(cls, ++count);

                    break;
                }
            }
        }

        // Counts are replaced, not accumulated. The early returns above leave the previous counts
        // in place.
        filteredCounts.clear();
        filteredCounts.putAll(localCounts);
    }

    /**
     * @param cls {@link ContentFilter} subtype Class
     * @return number of filtered content for the given {@link ContentFilter} subtype.
     */
    public int getFilteredCount(@NonNull Class<? extends ContentFilter> cls) {
        Integer count = filteredCounts.get(cls);
        return count == null ? 0 : count;
    }

    /**
     * Performs registration of filters required to filter content of the concrete content type.
     */
    public void registerFilters() {
    }

    /**
     * Subclass must implement this for dependency injection.
     *
     * @param component {@link AppComponent}
     */
    public abstract void injectComponent(AppComponent component);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The application context must be a CouponApplication, otherwise this cast throws.
        AppComponent component = ((CouponApplication) context.getApplicationContext()).getAppComponent();

        injectComponent(component);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Filters are dropped here, so a later filterDeals call registers them again.
        filters.clear();
    }

    @Override
    public void onDestroyView() {
        // clear unsubscribes the current subscriptions but keeps the composite usable for
        // addSubscription once the view is recreated.
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void clearFilters() {
        filters.clear();
    }

    public final void addFilter(ContentFilter filter) {
        filters.add(filter);
    }

    public final void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public final boolean hasFilters() {
        return filters.size() > 0;
    }
}
