/*
 * Loads ranked products one page at a time from a ProductRepository and tracks whether more pages
 * may exist. Each loadProducts call requests the current page number and advances it. It logs each
 * page's size and reduces the result to the first non-empty page, or to an empty list. The shared
 * hasMore flag is set from that page's size or cleared on a fetch error, and reset restores page 1
 * for a fresh query.
 */
package app.products;

import app.rx.RxConverters;
import products.ProductRepository;
import app.log.Logger;
import app.ui.inflation.LogTags;

import java.util.Collection;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.Single;

public final class ProductLoader {

  public static final Companion Companion = new Companion(null);

  public final ProductRepository service;

  /**
   * Starts true; a fetch error or a short page clears it, and reset sets it again.
   */
  public volatile boolean hasMore;
  /**
   * The next page number to request; starts at 1 and advances by one on each loadProducts call.
   */
  public volatile int page;

  public ProductLoader(ProductRepository domainService) {
    Intrinsics.checkNotNullParameter(domainService, "domainService");
    service = domainService;
    hasMore = true;
    page = 1;
  }

  /**
   * Bit 2 of mask replaces category with null before delegating, so mask 2 requests (input, null)
   * while mask 0 keeps the given category.
   */
  public static io.reactivex.rxjava3.core.Single loadProductsAsSingleWithDefault(ProductLoader productLoader, String input, String category, int mask, Object marker) {
    if ((mask & 2) != 0) {
      category = null;
    }
    return productLoader.loadProductsAsSingle(input, category);
  }

  public static final Unit logProductsLoaded(ProductLoader productLoader, Collection it) {
    Logger.debug(LogTags.tagOf(productLoader), "products loaded: " + it.size());
    return Unit.INSTANCE;
  }

  public static final void invokeVoid(Function1 action, Object p) {
    action.invoke(p);
  }

  public static final Boolean isNonEmptyPage(Collection it) {
    return Boolean.valueOf(it != null && !it.isEmpty());
  }

  public static final Boolean invokeForBoolean(Function1 predicate, Object p) {
    return (Boolean) predicate.invoke(p);
  }

  public static final Unit stopPagingOnError(ProductLoader productLoader, Throwable it) {
    productLoader.hasMore = false;
    return Unit.INSTANCE;
  }

  public static final void invokeVoidOnError(Function1 action, Object p) {
    action.invoke(p);
  }

  /**
   * A null page counts as empty, so a page of 8 products or the empty default leaves hasMore
   * false.
   */
  public static final Unit updateHasMoreFromPage(ProductLoader productLoader, Collection products) {
    // A page of at least 9 products means more may follow
    productLoader.hasMore = products != null && products.size() >= 9;
    return Unit.INSTANCE;
  }

  public static final void invokeVoidOnNext(Function1 action, Object p) {
    action.invoke(p);
  }

  public static final Collection emptyListIfNull(Collection it) {
    return it == null ? CollectionsKt.emptyList() : it;
  }

  public static final Collection invokeForCollection(Function1 mapper, Object p) {
    return (Collection) mapper.invoke(p);
  }

  public static Observable loadProductsWithDefault(ProductLoader productLoader, String input, String category, int mask, Object marker) {
    if ((mask & 2) != 0) {
      category = null;
    }
    return productLoader.loadProducts(input, category);
  }

  public final Observable loadProducts(String input, String category) {
    Intrinsics.checkNotNullParameter(input, "input");

    // Post-increment sends the current page and then advances it, so the first call after
    // construction or reset requests page 1 and leaves page at 2.
    Observable flow = service.fetchRankedProducts(input, category, page++);
    Function1 logLoaded = p -> logProductsLoaded(this, (Collection) p);
    Observable loggedPages = flow.doOnNext(p -> invokeVoid(logLoaded, p));

    Function1 isNotEmpty = p -> isNonEmptyPage((Collection) p);
    Function1 onError = p -> stopPagingOnError(this, (Throwable) p);
    Function1 updateHasMore = p -> updateHasMoreFromPage(this, (Collection) p);
    Function1 orEmpty = p -> emptyListIfNull((Collection) p);
    // Null or empty pages are skipped, and if the source completes without a non-empty page an
    // empty list is emitted. An error clears hasMore before propagating.
    Observable firstPage = loggedPages
            .filter(p -> ProductLoader.invokeForBoolean(isNotEmpty, p))
            .firstOrDefault(CollectionsKt.emptyList())
            .doOnError(p -> ProductLoader.invokeVoidOnError(onError, p))
            .doOnNext(p -> ProductLoader.invokeVoidOnNext(updateHasMore, p))
            .map(p -> ProductLoader.invokeForCollection(orEmpty, p));
    Intrinsics.checkNotNullExpressionValue(firstPage, "map(...)");
    return firstPage;
  }

  public final io.reactivex.rxjava3.core.Single loadProductsAsSingle(String input, String category) {
    Intrinsics.checkNotNullParameter(input, "input");
    // toSingle needs exactly one emission, which firstOrDefault supplies on success.
    Single<Collection> collections = loadProducts(input, category).toSingle();
    Intrinsics.checkNotNullExpressionValue(collections, "toSingle(...)");
    return RxConverters.singleToMaybe(collections);
  }

  public final boolean isHasMore() {
    return hasMore;
  }

  /**
   * Call before loading a new query, so paging restarts from page 1 with hasMore true.
   */
  public final void reset() {
    hasMore = true;
    page = 1;
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
