package app.di3;

import feed.DynamicFeedSourceFactory;
import feed.FeedSource;

public abstract class FeedSourceBindingFactory implements p7.c_2<FeedSource.Factory> {
  /**
   * AppModule3 hands back the argument itself; no new factory is constructed here.
   */
  public static FeedSource.Factory provideFeedSourceFactory(
      AppModule3 module, DynamicFeedSourceFactory fenmeLioSourceFactory) {
    return p7.b_2.d(module.provideFeedSourceFactory(fenmeLioSourceFactory));
  }
}
