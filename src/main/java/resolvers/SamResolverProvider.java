/*
 * Keeps an iterable of receiver resolvers together with a cache, obtained from the given
 * StorageManager, that can store null values. Both constructor arguments are checked for null
 * before use.
 */
package resolvers;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.jvm.internal.impl.storage.CacheWithNullableValues;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public final class SamResolverProvider implements SamResolver {
   public final CacheWithNullableValues resolverCache;
   public final Iterable samWithReceiverResolvers;

   public SamResolverProvider(StorageManager storageManager, Iterable samWithReceiverResolvers) {
      Intrinsics.checkNotNullParameter(storageManager, "storageManager");
      Intrinsics.checkNotNullParameter(samWithReceiverResolvers, "samWithReceiverResolvers");
      this.samWithReceiverResolvers = samWithReceiverResolvers;
      // The storage manager is used only here, to create the cache; it is not kept as a field.
      this.resolverCache = storageManager.createCacheWithNullableValues();
   }
}
