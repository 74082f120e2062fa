package common;

import java.util.List;
import java.util.Map;

import jalmelia.coupon.Keyword;
import jalmelia.coupon.model.Store;

/**
 * What the stores screen (StoresActivity) loads in one go: the user's saved store keywords and the
 * known stores, by query and by lowercased name.
 */
public final class ItemBinding {
    public final List<Keyword> stores;
    public final Map<String, Store> storeMap;

    public ItemBinding(List<Keyword> stores, Map<String, Store> storeMap) {
        this.stores = stores;
        this.storeMap = storeMap;
    }

    public final List<Keyword> getStores() {
        return this.stores;
    }

    public final Map<String, Store> getStoreMap() {
        return this.storeMap;
    }
}
