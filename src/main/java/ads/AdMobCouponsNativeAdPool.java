/*
 * Keeps a growing list of AdMob native ads and publishes the whole list through a BehaviorSubject
 * each time one arrives. Only one request is in flight at a time: the loading flag gates loadNext,
 * and every success or failure clears it and calls loadNext again, so requests chain until the
 * list reaches targetSize or failures reach it. load() starts that chain once and returns the list
 * stream, while isAdSlot raises targetSize up to maxSize and restarts the chain. The AdLoader is
 * built lazily on the first request.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import feed.FeedSource;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.log.Logger;

import kotlin.collections.CollectionsKt;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import app.ads.screen.AdScreen;

import io.reactivex.rxjava3.core.Observable;

import app.ui.inflation.LogTags;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AdMobCouponsNativeAdPool implements FeedSource{
  /**
   * Failed loads over the pool's whole life; nothing shown resets it, so once it reaches
   * targetSize loadNext stops requesting until isAdSlot raises the target.
   */
  public final AtomicInteger failureCount;
  /**
   * Holds the full list of loaded ads, or no value until the first ad arrives; being a
   * BehaviorSubject, new subscribers get the current list at once.
   */
  public final BehaviorSubject adsSubject;
  public final AdRequest adRequest;
  public final Context context;
  /**
   * How many ads the pool aims to hold; it only grows, through isAdSlot, and never past maxSize.
   */
  public final AtomicInteger targetSize;
  /**
   * Lets load() start the loading chain at most once.
   */
  public final AtomicBoolean loadStarted;
  public final AdScreen screen;
  public final Lazy adLoader;
  /**
   * True while a request is in flight; success, failure, or loadNext deciding not to load each set
   * it back to false.
   */
  public final AtomicBoolean loading;
  public final int maxSize;
  public static final AdMobCouponsNativeAdPool.Companion Companion=
      new AdMobCouponsNativeAdPool.Companion((DefaultConstructorMarker)null);
  public AdMobCouponsNativeAdPool(int initialSize,int maxSize,Context context,AdScreen screen){
    super();
    this.maxSize= maxSize;
    this.context= context;
    this.screen= screen;
    this.targetSize= new AtomicInteger(initialSize);
    this.loading= new AtomicBoolean(false);
    this.loadStarted= new AtomicBoolean(false);
    this.failureCount= new AtomicInteger(0);
    BehaviorSubject subject= BehaviorSubject.create();
    this.adsSubject= subject;
    AdRequest request= (new AdRequest.Builder()).build();
    this.adRequest= request;
    // Lazy, so no AdLoader is built until loadNext first passes its checks.
    this.adLoader= LazyKt.lazy(() -> this.buildAdLoader(this.screen));
  }

  public final AdLoader buildAdLoader(final AdScreen screen){
    // The string from adLabelFor is the AdLoader's ad unit id; each loaded native ad is routed to
    // onNativeAdLoaded.
    AdLoader loader= (new AdLoader.Builder(this.context,this.adLabelFor(screen))).forNativeAd(ad -> onNativeAdLoaded(this, ad))
    .withAdListener(new AdListener(){
      @Override
      public void onAdFailedToLoad(LoadAdError error){
        super.onAdFailedToLoad(error);
        Logger.recordBreadcrumb("AdMobCouponsNativeAdPoolImpl", "Failed to load ad: " + error.getMessage());
        failureCount.incrementAndGet();
        // The flag must be released before loadNext, or its compareAndSet would fail and the chain
        // would stop after the first failure.
        loading.set(false);
        loadNext();
      }
    })
    .withNativeAdOptions(
        (new NativeAdOptions.Builder())
            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
            .setRequestMultipleImages(false)
            // landscape media
            .setMediaAspectRatio(2)
            .build()
    )
    .build();
    return loader;
  }

  public final AdLoader getAdLoader(){
    return (AdLoader)this.adLoader.getValue();
  }

  /**
   * Chooses one string resource for SEARCH and another for every other screen, used as the ad unit
   * id.
   */
  public final String adLabelFor(AdScreen screen){
    String label;
    switch (screen) {
      case SEARCH:
        label = this.context.getString(2131951666);
        break;
      default:
        label = this.context.getString(2131951704);
        break;
    }
    return label;
  }

  public final void loadNext(){
    // Only the caller that flips false to true may request; concurrent or overlapping callers log
    // and return.
    if (!this.loading.compareAndSet(false, true)) {
      Logger.debug(LogTags.tagOf(this), "Another ad is already loading, skipping load next...");
      return;
    }
    List loadedAds = (List)this.adsSubject.getValue();
    int loadedCount = loadedAds != null ? loadedAds.size() : 0;
    // Example: with target 3, 2 ads loaded and 1 failure a request is made; with 3 failures none
    // is made, even with 0 ads loaded.
    if (loadedCount < this.targetSize.get() && this.failureCount.get() < this.targetSize.get()) {
      Logger.debug("AdMobCouponsNativeAdPoolImpl", "Start loading ads as per request...");
      this.getAdLoader().loadAd(this.adRequest);
    } else {
      // Release the flag when nothing needs loading, so a later isAdSlot can restart the chain.
      this.loading.set(false);
    }
  }

  @Override
  public Observable load(){
    // Later calls skip starting and just return the same stream.
    if (!this.loadStarted.compareAndSet(false, true)) {
      Logger.debug(
          "AdMobCouponsNativeAdPoolImpl",
          "Skipping start load since it has been already called"
      );
    }
    else{
      this.loadNext();
    }
    // hide() exposes only the Observable side, so callers cannot push lists into the subject.
    Observable ads= this.adsSubject.hide();
    return ads;
  }

  @Override
  public boolean isAdSlot(int index){
    Logger.debug(LogTags.tagOf(this), "Requested to increase pool size...");
    int currentSize = this.targetSize.get();
    int max = this.maxSize;
    // index is taken as the new target size. Example: target 3, max 10, index 5 sets target 5 and
    // loads; index 12 or index 2 returns false and leaves the target unchanged.
    if (currentSize < max && index <= max && this.targetSize.get() < index) {
      Logger.debug(LogTags.tagOf(this), "Increased pool size to: " + index);
      this.targetSize.set(index);
      this.loadNext();
      return true;
    }
    Logger.debug(LogTags.tagOf(this), "Cannot increase pool size as it reached its maximum size");
    return false;
  }

  /**
   * Called from the AdLoader's native ad callback, with the owning pool passed in.
   */
  public static final void onNativeAdLoaded(AdMobCouponsNativeAdPool pool, NativeAd newAd){
    Logger.debug("AdMobCouponsNativeAdPoolImpl", "Next ad is loaded: "+newAd.getBody());
    PooledNativeAd newPooledAd = new PooledNativeAd(newAd);
    BehaviorSubject subject= pool.adsSubject;
    List curList= (List)subject.getValue();
    if(curList==null)curList= CollectionsKt.emptyList();
    Collection current = (Collection)curList;
    // plus builds a new list, so lists already emitted to subscribers stay unchanged.
    subject.onNext(CollectionsKt.plus(current,newPooledAd));
    pool.loading.set(false);
    // Releasing the flag first lets this loadNext request the next ad.
    pool.loadNext();
  }

  public static final class Companion{
    public Companion(){}
    public Companion(DefaultConstructorMarker marker){
      this();
    }
  }
}
