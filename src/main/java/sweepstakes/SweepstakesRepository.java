package sweepstakes;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

import app.lookup.StringSingleResolver;
import app.rx.RxConverters;

import io.reactivex.rxjava3.core.Observable;

import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentModel;
import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentSource;
import jalmelia.coupon.model.Category;

import sweepstakesfeature.SweepstakesFeature;

/**
 * Loads the sweepstakes list from the content source that SweepstakesFeature configures (fetched
 * through the app's string lookup, parsed by the source's schema). observeFeed emits the feed when
 * one is configured and loads; it completes without an item when none is configured.
 */
public final class SweepstakesRepository {
    private final Context context;
    private final StringSingleResolver resolver;
    private final Gson gson;

    public SweepstakesRepository(Context context, StringSingleResolver resolver, Gson gson) {
        this.context = context.getApplicationContext();
        this.resolver = resolver;
        this.gson = gson;
    }

    public Observable<SweepstakesFeed> observeFeed() {
        return Observable.defer(() -> {
            DynamicContentSource source = SweepstakesFeature.INSTANCE.getContentSource(context, Category.SWEEPSTAKES);
            DynamicContentModel model = source == null ? null : source.resolve();
            if (model == null) {
                return Observable.<SweepstakesFeed>empty();
            }
            return RxConverters.convert(resolver.lookup(model.getUrl())).toObservable()
                    .map(body -> new SweepstakesFeed((List<Object>) (List) model.parse(((okhttp3.ResponseBody) body).string(), gson, context)));
        });
    }
}
