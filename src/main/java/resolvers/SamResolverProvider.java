package resolvers;

import F9.n_2;

import z8.t_2;

/**
 * Keeps the given receiver resolvers and a cache that the storage manager creates when this
 * provider is constructed.
 */
public final class SamResolverProvider implements SamResolver {
   public final F9.b_2 resolverCache;
   public final Iterable samWithReceiverResolvers;

   public SamResolverProvider(n_2 storageManager, Iterable samWithReceiverResolvers) {
      t_2.g(storageManager, "storageManager");
      t_2.g(samWithReceiverResolvers, "samWithReceiverResolvers");
      this.samWithReceiverResolvers = samWithReceiverResolvers;
      this.resolverCache = storageManager.e();
   }
}
