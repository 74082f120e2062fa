package content;

import android.text.format.DateUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Single;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon;
import jalmelia.coupon.feature.content.dynamic_feed.model.ImageUrl;
import jalmelia.coupon.model.Deal;

/**
 * The coupons of the app's backend by their id: what the coupon details screen reads when the
 * /go/<couponId> deep link opens it with the id only. The backend answers the coupon as a deal of its
 * feeds (jalmelia.coupon.model.Deal), which is turned into the details screen's coupon the way the
 * dynamic feed turns its deals (FenmeLioCouponInteractor.toSimplifiedCoupon).
 */
public final class ContentSource {
    @NotNull public static final String COUPON_URL = "https://api.example/coupon.php";

    @NotNull private final OkHttpClient httpClient;
    @NotNull private final Gson gson;

    public ContentSource(@NotNull OkHttpClient httpClient, @NotNull Gson gson) {
        Intrinsics.checkNotNullParameter(httpClient, "httpClient");
        Intrinsics.checkNotNullParameter(gson, "gson");
        this.httpClient = httpClient;
        this.gson = gson;
    }

    /**
     * Fetches the coupon when subscribed to (on the caller's scheduler). An unknown id or a failed
     * request ends in an error.
     */
    @NotNull
    public final Single<FenmeLioSimplifiedCoupon> getCoupon(@NotNull final String couponId) {
        Intrinsics.checkNotNullParameter(couponId, "couponId");
        return Single.fromCallable(new Callable<FenmeLioSimplifiedCoupon>() {
            @Override
            public FenmeLioSimplifiedCoupon call() throws IOException {
                return toSimplifiedCoupon(fetchDeal(couponId));
            }
        });
    }

    @NotNull
    public final Deal fetchDeal(@NotNull String couponId) throws IOException {
        HttpUrl url = HttpUrl.get(COUPON_URL).newBuilder().addQueryParameter("id", couponId).build();
        Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("Coupon " + couponId + " not loaded: HTTP " + response.code());
            }
            Deal deal = gson.fromJson(body.string(), Deal.class);
            if (deal == null || deal.getId() == null || deal.getUrl() == null) {
                throw new IOException("Coupon " + couponId + " not loaded: no coupon in the answer");
            }
            return deal;
        } finally {
            response.close();
        }
    }

    /**
     * As the dynamic feed maps its deals, without the feed's store list: the store logo is left to
     * its placeholder and no store is known as auto-promo.
     */
    @NotNull
    public final FenmeLioSimplifiedCoupon toSimplifiedCoupon(@NotNull Deal deal) {
        Intrinsics.checkNotNullParameter(deal, "deal");
        String picture = deal.getLargeFallbackPicture();
        if (picture != null && picture.trim().isEmpty()) {
            picture = null;
        }
        String title = deal.getTitle();
        boolean hasTitle = title != null && !title.trim().isEmpty();
        // Only deals added less than 24 hours ago get a relative time, as in the feed.
        CharSequence addedTime = null;
        Date addedAt = deal.getAddedAt();
        if (addedAt != null && System.currentTimeMillis() - addedAt.getTime() < DateUtils.DAY_IN_MILLIS) {
            addedTime = DateUtils.getRelativeTimeSpanString(addedAt.getTime());
        }
        return new FenmeLioSimplifiedCoupon(deal.getId(), title != null ? title : "", hasTitle, deal.getUrl(),
                new ImageUrl(picture, null, Integer.valueOf(R.drawable.ic_no_image_placeholder)), deal.getMerchantName(),
                new ImageUrl(null, null, Integer.valueOf(R.drawable.placeholder_store_logo)), false, false,
                null, deal.getEmbeddedCoupons(), addedTime, false, null, deal.isWeeklyCoupon());
    }
}
