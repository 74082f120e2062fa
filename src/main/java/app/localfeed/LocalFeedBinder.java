/*
 * Static setters that inject a presenter and an image loader into a LocalFeedFragment by writing
 * its fields directly.
 */
package app.localfeed;

import image.ImageLoader;

/**
 * Binder for view components
 */
public abstract class LocalFeedBinder {

  public static void setPresenter(final LocalFeedFragment view, final LocalFeedPresenter presenter) {
    view.presenter = presenter;
  }

  public static void setNavigator(final LocalFeedFragment view, final ImageLoader imageLoader) {
    view.imageLoader = imageLoader;
  }
}
