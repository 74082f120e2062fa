/*
 * Stateless RxJava error consumer that reports each Throwable through Logger.debug, tagged
 * FenmeLioFragment, and does not rethrow it.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

import io.reactivex.functions.Consumer
import app.log.Logger

internal object ScrollPauseErrorLogger : Consumer<Throwable> {
  override fun accept(error: Throwable) {
    logScrollPauseError(error)
  }

  fun logScrollPauseError(error: Throwable) {
    Logger.debug("FenmeLioFragment", "There was a problem monitoring scroll pauses: $error")
  }
}
