package app.rewardedads;

import java.util.ArrayList;
import java.util.List;

import app.collections.p_2;

import app.trending.TrendingStoreCombiner;

import w7.o_2;

/**
 * Maps trending stores to their ids in the same order and keeps duplicates. An empty input gives
 * an empty list.
 */
public final class TrendingStoreIdsMapper implements o_2 {

	public static final TrendingStoreIdsMapper INSTANCE = new TrendingStoreIdsMapper();

	public final List mapToStoreIds(final List stores) {
		final Iterable storeIterable = stores;
		final ArrayList storeIds = new ArrayList(p_2.w(storeIterable, 10));
		for (Object item : storeIterable) {
			final TrendingStoreCombiner.TrendingStore store = (TrendingStoreCombiner.TrendingStore) item;
			storeIds.add(store.getStore().getId());
		}
		return storeIds;
	}

	@Override
	public Object apply(Object value) {
		return mapToStoreIds((List) value);
	}
}
