/*
 * Maps a list of trending stores to the ids of their stores, keeping order; the handler uses it
 * inside its trending-store stream.
 */
package app.rewardedads;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.trending.TrendingStoreCombiner;

import io.reactivex.rxjava3.functions.Function;

public final class TrendingStoreIdsMapper implements Function {

	public static final TrendingStoreIdsMapper INSTANCE = new TrendingStoreIdsMapper();

	public final List mapToStoreIds(final List stores) {
		final Iterable storeIterable = stores;
		// Presizes the result to the input's size, falling back to 10 only for an iterable without
		// a known size.
		final ArrayList storeIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(storeIterable, 10));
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
