/*
 * Resolves the content source from a component injector by delegating to its contentSource() call.
 */
package jalmelia.coupon.feature.content.coupon.details

import content.ContentSource
import di.ComponentInjector

object DataProvider : (ComponentInjector) -> ContentSource {

  override fun invoke(injector: ComponentInjector): ContentSource {
    return injector.contentSource()
  }
}
