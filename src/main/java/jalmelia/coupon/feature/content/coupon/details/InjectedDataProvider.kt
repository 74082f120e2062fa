/*
 * Resolves the image loader from a component injector by delegating to its imageLoader() call.
 */
package jalmelia.coupon.feature.content.coupon.details

import image.ImageLoader
import di.ComponentInjector

object InjectedDataProvider : (ComponentInjector) -> ImageLoader {

  override fun invoke(injector: ComponentInjector): ImageLoader {
    return injector.imageLoader()
  }
}
