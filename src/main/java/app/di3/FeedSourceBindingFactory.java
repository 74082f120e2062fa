/*
 * Static helper exposing a DynamicFeedSourceFactory as the FeedSource.Factory; AppModule3 returns
 * the argument unchanged, so a null argument throws NullPointerException.
 */
package app.di3;

import feed.DynamicFeedSourceFactory;
import feed.FeedSource;

public abstract class FeedSourceBindingFactory implements dagger.internal.Factory<FeedSource.Factory> {
  public static FeedSource.Factory provideFeedSourceFactory(
      AppModule3 module, DynamicFeedSourceFactory fenmeLioSourceFactory) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideFeedSourceFactory(fenmeLioSourceFactory));
  }
}
