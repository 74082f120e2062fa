/*
 * Keeps the deals a user opened as one JSON list in the deals cache. The three interface methods
 * return lazy Completable or Single objects, so nothing is read or written until subscription.
 * Every path reads through readRecent, which parses and filters the stored list. Add and remove
 * then write that filtered result back with writeRecent, so stale entries are pruned on each
 * change. Entries are RecentCoupon pairs of a save time and a deal, newest first.
 */
package history;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import app.product.ProductRepository;

import rx.Completable;
import rx.Single;

import app.settings2.AppPreferences;

import cache.DealsCache;

import jalmelia.coupon.model.Deal;
import jalmelia.recent.CouponListType;

import app.log.DealHelper;
import app.log.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RecentlyViewedRepositoryImpl implements recent.RecentlyViewedRepository {

    public static final Companion companion = new Companion(null);

    public final DealsCache cache;
    public final Gson gson;
    /**
     * Passed only to the price-monitoring insert in insertEvroRex.
     */
    public final AppPreferences settingsProvider;
    public final ProductRepository repository;

    public RecentlyViewedRepositoryImpl(@NotNull DealsCache cache, @NotNull Gson gson, @NotNull AppPreferences settingsProvider, @NotNull ProductRepository repository) {
        Intrinsics.checkNotNullParameter(cache, "cache");
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(settingsProvider, "settingsProvider");
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.cache = cache;
        this.gson = gson;
        this.settingsProvider = settingsProvider;
        this.repository = repository;
    }

    /**
     * The deal is changed by applyDefaultExpiry before it is stored, so the caller's object also
     * gets the new end date.
     */
    public static final Unit addDeal(RecentlyViewedRepositoryImpl owner, Deal deal) {
        owner.applyDefaultExpiry(deal);
        List recent = owner.readRecent();
        // A deal without a title is not stored and nothing is written; readRecent would drop it
        // anyway.
        if (deal.getTitle() != null) {
            // drop older entries with the same title, then put the deal in front
            Collection others = new ArrayList<>();
            for (Object element : (Iterable) recent) {
                Deal saved = ((RecentCoupon) element).getDeal();
                if (!Intrinsics.areEqual(saved != null ? saved.getTitle() : null, deal.getTitle())) {
                    others.add(element);
                }
            }
            // Example: stored [X, A older, Y] plus a new A gives [A new, X, Y], with A stamped at
            // the current time.
            owner.writeRecent(CollectionsKt.plus((Collection) CollectionsKt.listOf(new RecentCoupon(System.currentTimeMillis(), deal)), others));
        }
        return Unit.INSTANCE;
    }

    /**
     * An entry is removed when its deal matches the given deal by title or by URL.
     */
    public static final Unit removeDeal(RecentlyViewedRepositoryImpl owner, Deal deal) {
        ArrayList remaining = new ArrayList<>();
        for (Object element : (Iterable) owner.readRecent()) {
            RecentCoupon recent = (RecentCoupon) element;
            Deal saved = recent.getDeal();
            if (!Intrinsics.areEqual(saved != null ? saved.getTitle() : null, deal.getTitle())) {
                Deal savedDeal = recent.getDeal();
                String url = savedDeal != null ? savedDeal.getUrl() : null;
                // areEqual counts two nulls as equal, so a deal with no URL also removes every
                // stored entry whose deal has no URL.
                if (!Intrinsics.areEqual(url, deal.getUrl())) {
                    remaining.add(element);
                }
            }
        }
        // Writing the result also saves the pruning done by readRecent, even when nothing matched.
        owner.writeRecent(remaining);
        return Unit.INSTANCE;
    }

    /**
     * Returns deals in stored order, newest first; entries without a deal are filtered out first,
     * so the check below holds.
     */
    public static final List toDealList(RecentlyViewedRepositoryImpl owner) {
        ArrayList withDeals = new ArrayList<>();
        for (Object element : (Iterable) owner.readRecent()) {
            if (((RecentCoupon) element).getDeal() != null) {
                withDeals.add(element);
            }
        }
        ArrayList deals = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(withDeals, 10));
        Iterator iterator = withDeals.iterator();
        while (iterator.hasNext()) {
            Deal deal = ((RecentCoupon) iterator.next()).getDeal();
            Intrinsics.checkNotNull(deal);
            deals.add(deal);
        }
        return deals;
    }

    @Override
    public Completable saveRecent(Deal coupon) {
        Intrinsics.checkNotNullParameter(coupon, "coupon");
        // insertEvroRex runs as soon as saveRecent is called. However, concat subscribes to its
        // Completable only after the local add finishes, and an error in the add ends the chain
        // before it.
        Completable completable = Completable.concat(
                Completable.fromCallable(() -> addDeal(this, coupon)),
                insertEvroRex(coupon)
        );
        Intrinsics.checkNotNullExpressionValue(completable, "concat(...)");
        return completable;
    }

    @Override
    public Completable removeRecent(Deal coupon) {
        Intrinsics.checkNotNullParameter(coupon, "coupon");
        Completable completable = Completable.fromCallable(() -> removeDeal(this, coupon));
        Intrinsics.checkNotNullExpressionValue(completable, "fromCallable(...)");
        return completable;
    }

    @Override
    public Single get() {
        // The list is read and filtered each time the Single is subscribed, not when get is
        // called.
        Single single = Single.fromCallable(() -> toDealList(this));
        Intrinsics.checkNotNullExpressionValue(single, "fromCallable(...)");
        return single;
    }

    public final List parseList(String json) {
        Gson gson = this.gson;
        Type type = new CouponListType().getType();
        // A Gson instance goes through GsonInstrumentation.fromJson; the other branch calls Gson
        // directly.
        List list = (List) (!(gson instanceof Gson) ? gson.fromJson(json, type) : GsonInstrumentation.fromJson(gson, json, type));
        // A null parse result, such as from the JSON literal null, becomes an empty list.
        return list == null ? CollectionsKt.emptyList() : list;
    }

    public final List readRecent() {
        Date date = new Date();
        String json = this.cache.getCachedDeals("cache.key.recently.viewed");
        // With nothing cached, an empty list is returned and nothing is written.
        if (json == null) {
            return CollectionsKt.emptyList();
        }
        try {
            // keep only entries from the last 30 days
            ArrayList fresh = new ArrayList<>();
            for (Object element : (Iterable) parseList(json)) {
                // 2592000000 ms is 30 × 86,400,000. An entry saved 31 days ago fails this test,
                // and one saved 29 days ago passes.
                if (((RecentCoupon) element).getTimestamp() > System.currentTimeMillis() - 2592000000L) {
                    fresh.add(element);
                }
            }
            ArrayList titled = new ArrayList<>();
            for (Object element : fresh) {
                Deal deal = ((RecentCoupon) element).getDeal();
                // This step also drops entries whose deal is null.
                if ((deal != null ? deal.getTitle() : null) != null) {
                    titled.add(element);
                }
            }
            // deals with an end date are kept only while it lies in the future
            List result = new ArrayList<>();
            for (Object element : titled) {
                RecentCoupon recent = (RecentCoupon) element;
                Deal deal = recent.getDeal();
                if ((deal != null ? deal.getEndsAt() : null) != null) {
                    Deal current = recent.getDeal();
                    if (current == null) {
                        continue;
                    }
                    Date endsAt = current.getEndsAt();
                    // after is strict, so a deal ending exactly now is dropped; deals without an
                    // end date pass untouched.
                    if (endsAt == null || !endsAt.after(date)) {
                        continue;
                    }
                }
                result.add(element);
            }
            return result;
        } catch (Throwable t) {
            Logger.recordBreadcrumb("RecentlyViewed", "Error reading recent items, clearing cache: " + t.getMessage());
            this.cache.putDeals("cache.key.recently.viewed", "[]");
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Replaces the whole stored list; nothing is merged with what is already cached.
     */
    public final void writeRecent(List list) {
        DealsCache dealsCache = this.cache;
        Gson gson = this.gson;
        dealsCache.putDeals("cache.key.recently.viewed",
                !(gson instanceof Gson) ? gson.toJson(list) : GsonInstrumentation.toJson(gson, list));
    }

    public final Completable insertEvroRex(Deal coupon) {
        Completable completable = DealHelper.insertForPriceMonitoring(coupon, this.settingsProvider, this.repository);
        Intrinsics.checkNotNullExpressionValue(completable, "insertToEvroRex(...)");
        return completable;
    }

    /**
     * Only the deal's own end date is changed. An end date equal to now is kept because before is
     * strict; readRecent, using the strict after, would then drop that entry on its next read.
     */
    public final void applyDefaultExpiry(Deal deal) {
        if (deal.getEndsAt() != null) {
            Date endsAt = deal.getEndsAt();
            if (endsAt == null || !endsAt.before(new Date())) {
                return;
            }
        }
        // a missing or past end date is moved 30 days ahead
        deal.setEndsAt(new Date(System.currentTimeMillis() + 2592000000L));
    }

    /**
     * One stored entry: the save time in epoch milliseconds and the deal, serialized by Gson.
     */
    public static final class RecentCoupon {
        /**
         * The JSON keys are the short names b and a. Stored lists are read back by these keys, so
         * renaming them stops entries that were saved earlier from being read.
         */
        @SerializedName("b")
        public final Deal deal;
        @SerializedName("a")
        public final long timestamp;

        public RecentCoupon(long timestamp, Deal deal) {
            this.timestamp = timestamp;
            this.deal = deal;
        }

        public final Deal getDeal() {
            return this.deal;
        }

        public final long getTimestamp() {
            return this.timestamp;
        }

        /**
         * Equality needs both the same timestamp and an equal deal, and hashCode combines the same
         * two values, so the two methods agree.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RecentCoupon)) {
                return false;
            }
            RecentCoupon that = (RecentCoupon) other;
            if (this.timestamp == that.timestamp && Intrinsics.areEqual(this.deal, that.deal)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = Long.hashCode(this.timestamp) * 31;
            Deal deal = this.deal;
            return result + (deal == null ? 0 : deal.hashCode());
        }

        @NotNull
        @Override
        public String toString() {
            return "RecentCoupon(timestamp=" + this.timestamp + ", data=" + this.deal + ")";
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
