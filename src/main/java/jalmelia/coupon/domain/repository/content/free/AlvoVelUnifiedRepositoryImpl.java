package jalmelia.coupon.domain.repository.content.free;

import app.craigslist.CraigslistFeedRepository;
import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

import jalmelia.coupon.data.repository.content.free.model.CraigslistFeedItem;
import jalmelia.coupon.feature.alvovel.AlvoVelConfig;
import jalmelia.coupon.feature.alvovel.AlvoVelConfigStorage;
import jalmelia.coupon.feature.alvovel.AlvoVelFeed;
import jalmelia.coupon.feature.alvovel.AlvoVelFeedType;
import jalmelia.coupon.feature.alvovel.facebook.FacebookMarketPlaceRepository;
import jalmelia.coupon.feature.alvovel.facebook.model.FacebookMarketPlaceItem;

import rx.Single;

/**
 * The free stuff feed (AlvoVelFeedFragment, AlvoVelFeedUpdateTask): the items of every feed the user
 * set up (AlvoVelConfigStorage), then the Facebook marketplace's free items (when that feature is on),
 * in one list. Craigslist feeds are read by CraigslistFeedRepository; the tree has no reader for the
 * other feed types, which are skipped (logged). A failing feed fails the whole load.
 */
public final class AlvoVelUnifiedRepositoryImpl implements AlvoVelUnifiedRepository {
    public static final String TAG = "AlvoVelUnifiedRepository";

    public final AlvoVelConfigStorage configStorage;
    public final CraigslistFeedRepository craigslistRepository;
    public final FacebookMarketPlaceRepository facebookRepository;

    public AlvoVelUnifiedRepositoryImpl(AlvoVelConfigStorage configStorage, CraigslistFeedRepository craigslistRepository,
                                        FacebookMarketPlaceRepository facebookRepository) {
        this.configStorage = configStorage;
        this.craigslistRepository = craigslistRepository;
        this.facebookRepository = facebookRepository;
    }

    @Override
    public Single<List<AlvoVelItem>> getCombined() {
        return configStorage.retrieveConfig(false).flatMap(this::loadAll);
    }

    private Single<List<AlvoVelItem>> loadAll(AlvoVelConfig config) {
        List<Single<List<AlvoVelItem>>> loads = new ArrayList<>();
        for (AlvoVelFeed feed : config.getFeeds()) {
            if (feed.getType() == AlvoVelFeedType.CRAIGSLIST) {
                loads.add(craigslistRepository.loadItemsAsync(feed.getUrl()).map(AlvoVelUnifiedRepositoryImpl::fromCraigslist));
            } else {
                Logger.debug(TAG, "No reader for " + feed.getType() + " feeds, skipping " + feed.getUrl());
            }
        }
        loads.add(facebookRepository.retrieveAll().map(AlvoVelUnifiedRepositoryImpl::fromFacebook));
        return Single.zip(loads, results -> {
            List<AlvoVelItem> combined = new ArrayList<>();
            for (Object result : results) {
                combined.addAll((List<AlvoVelItem>) result);
            }
            return combined;
        });
    }

    /** A Craigslist listing: its title, link, first image, posting time and neighbourhood. */
    public static List<AlvoVelItem> fromCraigslist(List<CraigslistFeedItem> items) {
        List<AlvoVelItem> out = new ArrayList<>();
        for (CraigslistFeedItem item : items) {
            out.add(new AlvoVelItem(item.getTitle(), "", item.getImage(), item.getUrl(), item.getAddedTime(), item.getCity()));
        }
        return out;
    }

    /** A marketplace item: its price is the description line; the page gives no posting time (0: none). */
    public static List<AlvoVelItem> fromFacebook(List<FacebookMarketPlaceItem> items) {
        List<AlvoVelItem> out = new ArrayList<>();
        for (FacebookMarketPlaceItem item : items) {
            out.add(new AlvoVelItem(item.getTitle(), item.getPrice(), item.getImageUrl(), item.getUrl(), 0L, item.getCity()));
        }
        return out;
    }
}
