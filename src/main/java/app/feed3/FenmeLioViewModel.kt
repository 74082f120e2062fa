package app.feed3

import androidx.lifecycle.Lifecycle
import billing.PaidSubscriptionDetails
import kotlin.Pair
import app.collections.CategoryFactory
import collections.copyOf
import app.groupon.feed.GrouponCache
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import app.log.Optional
import okhttp3.ResponseBody
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import rx.toMaybe
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon
import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentModel
import jalmelia.coupon.model.storage.Location
import ui.appContext

object NonEmptyListPredicate:
  Predicate<List<Any?>>
{
  override fun test(it: List<Any?>): Boolean {
    return it.isNotEmpty()
  }
}

object LocationToFeedMapper:
  Function<Location, Optional<Location>>
{
  override fun apply(it: Location): Optional<Location> {
    return Optional.of(it)
  }
}

object LocationResultMapper:
  Function<Location, Optional<Location>>
{
  override fun apply(it: Location): Optional<Location> {
    return Optional.of(it)
  }
}

object ResultSuccessPredicate:
  Predicate<Optional<out Location>>
{
  override fun test(it: Optional<out Location>): Boolean {
    return it.isEmpty
  }
}

object IsResumedPredicate:
  Predicate<Lifecycle.State?>
{
  override fun test(it: Lifecycle.State?): Boolean {
    // Only RESUMED passes; STARTED, other states and null all fail.
    return (it == Lifecycle.State.RESUMED)
  }
}

class FeedOrDefaultMapper(
  private val query     : String?,
  private val viewModel : FenmeLioViewModel
):
  Function<Optional<GrouponCache>, SingleSource<*>>
{
  override fun apply(maybeFeed: Optional<GrouponCache>): SingleSource<*> {
    // A feed that is already there is used as it is
    if (maybeFeed.isPresent) {
      return Single.just(maybeFeed.getOrThrow().data)
    }
    // Without a cached feed, a non-null query loads coupons and a null query gives empty
    // categories instead.
    return query?.let {
      viewModel.couponRepository
        .loadCoupons(
          query  = it,
          userId = 1
        )
        .toMaybe()
    }
    ?: Single.just(CategoryFactory.emptyCategories())
  }
}

object HasNonEmptyValuePredicate:
  Predicate<Optional<out Collection<*>>>
{
  override fun test(it: Optional<out Collection<*>>): Boolean {
    // An absent value and a present but empty collection both fail.
    return (it.isPresent && !it.getOrThrow().isEmpty())
  }
}

object HasValuePredicate:
  Predicate<Optional<*>>
{
  override fun test(it: Optional<*>): Boolean {
    return (it.isPresent)
  }
}

object ValueSetMapper:
  Function<Optional<out Set<*>>, Set<*>>
{
  override fun apply(it: Optional<out Set<*>>): Set<*> {
    // No presence check is made here, so the value is expected to be present.
    return it.getOrThrow()
  }
}

object IsPresentPredicate:
  Predicate<Optional<*>>
{
  override fun test(it: Optional<*>): Boolean {
    return (it.isPresent)
  }
}

class DynamicContentParser(
  private val model     : DynamicContentModel,
  private val viewModel : FenmeLioViewModel
):
  Function<ResponseBody, List<*>>
{

  override fun apply(it: ResponseBody): List<*> {
    // string() reads the whole body into memory and consumes it, so the body cannot be read again
    // here.
    return model.parse(
      json    = it.string(),
      gson    = viewModel.gson,
      context = viewModel.appContext
    )
  }
}

object ListToListMapper:
  Function<List<*>, List<*>>
{
  override fun apply(it: List<*>): List<*> {
    return it.copyOf()
  }
}

object IsSimplifiedCouponPredicate:
  Predicate<Optional<*>>
{
  override fun test(it: Optional<*>): Boolean {
    return (it.value is FenmeLioSimplifiedCoupon)
  }
}

object SimplifiedCouponExtractor:
  Function<Optional<*>, FenmeLioSimplifiedCoupon>
{
  override fun apply(it: Optional<*>): FenmeLioSimplifiedCoupon {
    // A value of any other type, or null, makes this cast throw; IsSimplifiedCouponPredicate tests
    // the same type.
    return it.value as FenmeLioSimplifiedCoupon
  }
}

object HasNonNullCouponPredicate:
  Predicate<FenmeLioSimplifiedCoupon>
{
  override fun test(it: FenmeLioSimplifiedCoupon): Boolean {
    // storeName becomes the first value in CouponCollectionPairMapper, so coupons without one are
    // dropped here.
    return (it.storeName != null)
  }
}

class CouponCollectionPairMapper(
  private val coupon: FenmeLioSimplifiedCoupon
):
  Function<Collection<*>?, Pair<String?, Collection<*>?>>
{
  override fun apply(it: Collection<*>?): Pair<String?, Collection<*>?> {
    return Pair(
      first  = coupon.storeName,
      second = it
    )
  }
}

object PairToOptionalMapper:
  Function<Pair<*, *>, Optional<Pair<*, *>>>
{
  override fun apply(it: Pair<*, *>): Optional<Pair<*, *>> {
    return Optional.of(it)
  }
}

object NonEmptyPairPredicate:
  Predicate<Pair<*, out Collection<*>>>
{
  override fun test(it: Pair<*, out Collection<*>>): Boolean {
    return it.second.isNotEmpty()
  }
}

object ListCopyMapper:
  Function<List<*>, List<*>>
{
  override fun apply(it: List<*>): List<*> {
    return it.copyOf()
  }
}

object YearlyUnlockFinder:
  Function<List<PaidSubscriptionDetails>, Optional<PaidSubscriptionDetails>>
{
  override fun apply(it: List<PaidSubscriptionDetails>): Optional<PaidSubscriptionDetails> {
    // find gives null when no entry's sku, its first component, matches.
    return Optional.of(
      it.find { (sku) ->
        "003_yearly_unlock" == sku
      }
    )
  }
}

class PairWithCountMapper(
  private val count: Int
):
  Function<List<*>, Pair<Int, List<*>>>
{
  override fun apply(it: List<*>): Pair<Int, List<*>> {
    return Pair(
      first  = count,
      second = it
    )
  }
}

object IsPresentFilter:
  Predicate<Optional<*>>
{
  override fun test(it: Optional<*>): Boolean {
    return it.isPresent
  }
}
