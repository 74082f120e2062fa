/*
 * Drives a web engine through a login and coupon-clipping flow and publishes its progress as a
 * stream of ControllerState values. Finished page loads become a debounced stream of Site values,
 * and each settled page runs a page-state script. The script's reply comes back through the
 * engine's callback stream, where it is paired with the latest page and the pending request and
 * dispatched on the main thread by onJsCallback. Public request methods claim a single
 * pending-request slot with a compare-and-set, so one request runs at a time until a handler calls
 * resetToIdle or the request is replaced. The pending request lives both in an atomic reference,
 * for the claim, and in a subject that the callback stream reads; the two are updated together.
 * Clipped coupons accumulate in one shared list that the clipping states carry.
 */
package jalmelia.coupon.feature.content.grocery;

import android.content.Context;
import android.content.Intent;

import jalmelia.coupon.feature.content.grocery.GroceryCouponsController.Companion.PageLoadDelayFlag;

import app.featureflag.FeatureParamsKt;
import app.featureflag.LongParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.NoWhenBranchMatchedException;
import kotlin.NotImplementedError;
import kotlin.Triple;

import app.log.Logger;
import app.log.Optional;

import kotlin.collections.CollectionsKt;

import site.login.LoginScriptBuilder;
import site.login.Site;

import io.reactivex.rxjava3.core.Observable;

import app.ui.inflation.LogTags;

import jalmelia.coupon.feature.content.grocery.model.GroceryCoupon;
import jalmelia.coupon.feature.content.grocery.provider.taltelin.model.TaltelinJsScriptEvent;

import webengine.JsWebEngine;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class GroceryCouponsController {
   public final Context context;
   public final JsWebEngine engine;
   /**
    * Latest controller state. It starts as Idle, and each new subscriber of getStateObservable
    * first receives the latest value.
    */
   public final BehaviorSubject stateSubject;
   /**
    * Last settled page. It is created with no initial value, so withLatestFrom drops js callbacks
    * that arrive before the first debounced page, and getValue returns null until then.
    */
   public final BehaviorSubject pageSubject;
   /**
    * Holds the running request, or null when the slot is free; submitPendingRequest succeeds only
    * while it is null.
    */
   public final AtomicReference<WeeklyAdsRequest> pendingRequest;
   /**
    * Mirror of pendingRequest as an Optional, read by withLatestFrom in the callback stream. It
    * starts empty, so callbacks are never held back waiting for it, only filtered out while no
    * request is pending.
    */
   public final BehaviorSubject jsCallbackSubject;
   /**
    * Coupons reported clipped during the current clip run, newest first. It is cleared by
    * startClipping and passed by reference, not copied, into the clipping states.
    */
   public final List<GroceryCoupon> pendingClippedCoupons;
   public static final Companion Companion = new Companion();

   public GroceryCouponsController(Context context, JsWebEngine engine) {
      this.context = context;
      this.engine = engine;
      // Idle as the first value lets the state checks in requestLogin and requestClipAds read a
      // state from the start.
      this.stateSubject = BehaviorSubject.createDefault(ControllerState.Idle.INSTANCE);
      this.pageSubject = BehaviorSubject.create();
      this.pendingRequest = new AtomicReference<>(null);
      this.jsCallbackSubject = BehaviorSubject.createDefault(Optional.factory.empty());
      this.pendingClippedCoupons = new ArrayList<>();
      // The three setup calls only wire streams; nothing is loaded here, and the flow starts when
      // the engine finishes a page or a request method runs.
      this.registerEventListener();
      this.subscribePageStreams();
      this.subscribeJsCallbacks();
   }

   public final void registerEventListener() {
      // Passes the engine to the script event type's registration hook; the constructor calls this
      // before either stream is subscribed.
      TaltelinJsScriptEvent.Companion.registerSelf(this.engine);
   }

   public final void subscribePageStreams() {
      // Only load-finish events pass, and consecutive finishes with the same URL collapse into
      // one. The URL is mapped to a Site, and debounce forwards a page only after the configured
      // delay passes with no newer page, so a quick redirect chain yields only its last page.
      this.engine.getPageEvents()
              .subscribeOn(Schedulers.computation())
              .filter(event -> event instanceof JsWebEngine.PageEvent.PageLoadFinish)
              .distinctUntilChanged(event -> ((JsWebEngine.PageEvent) event).getUrl())
              .doOnNext(event -> Logger.debug(LogTags.tagOf(this), "Next page url: [" + ((JsWebEngine.PageEvent) event).getUrl() + "]"))
              .map(event -> Site.Companion.findSite(((JsWebEngine.PageEvent) event).getUrl()))
              .doOnNext(page -> Logger.debug(LogTags.tagOf(this), "New page loaded: " + page))
              // give the page time to settle before its state is evaluated
              .debounce(FeatureParamsKt.getLongValue(PageLoadDelayFlag.INSTANCE, this.context), TimeUnit.MILLISECONDS)
              .subscribe(this.pageSubject);
      // Each settled page reruns the page-state script on the main thread, which starts the next
      // round of the flow; the reply later reaches onPageState.
      this.pageSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(page -> this.evaluatePageState());
   }

   public final void subscribeJsCallbacks() {
      // Pairs each script reply with the latest settled page and the latest pending request, drops
      // replies with no payload or while no request is pending, and hands the three to
      // onJsCallback on the main thread. An exception thrown by a handler reaches the error
      // consumer, which logs it; under RxJava rules the subscription then ends and later replies
      // are not processed.
      this.engine.getCallbackResults()
              .doOnNext(result -> Logger.debug(LogTags.tagOf(this), "Processing next js callback event: " + result))
              .filter(result -> ((Optional) result).isPresent())
              .map(result -> (TaltelinJsScriptEvent) ((Optional) result).getOrThrow())
              .withLatestFrom(this.pageSubject, this.jsCallbackSubject, (script, page, request) -> new Triple(script, page, request))
              .doOnNext(triple -> {
                 // Logging only; the filter below does the actual drop.
                 if (((Optional) ((Triple) triple).getThird()).isEmpty()) {
                    Logger.debug(LogTags.tagOf(this), "Ignoring current js callback event cause pending request is empty");
                 }
              })
              .filter(triple -> ((Optional) ((Triple) triple).getThird()).isPresent())
              .map(triple -> {
                 // Replaces the Optional in the third slot with its value so the subscriber can
                 // cast it straight to WeeklyAdsRequest. The null check backs up the presence
                 // filter above.
                 Triple eventWithRequest = (Triple) triple;
                 Object request = ((Optional) eventWithRequest.getThird()).getValue();
                 Objects.requireNonNull(request);
                 return new Triple(eventWithRequest.getFirst(), eventWithRequest.getSecond(), request);
              })
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(triple -> {
                 Triple eventWithRequest = (Triple) triple;
                 this.onJsCallback((TaltelinJsScriptEvent) eventWithRequest.getFirst(), (Site) eventWithRequest.getSecond(), (WeeklyAdsRequest) eventWithRequest.getThird());
              }, error -> Logger.logException((Throwable) error));
   }

   // The script reports the login state back through a "page_state" callback
   public final boolean evaluatePageState() {
      // On the sign-in address the script reports not logged in at once. Elsewhere it waits,
      // through a MutationObserver, for a coupon card wrapper to appear, then reports logged in
      // only when no button containing 'Sign' exists and a button containing 'Clip' does. The
      // returned boolean is the engine's result, not the login state.
      return this.engine.evaluateJs("(function () {\nfunction waitForElm(root, selector) {\n    return new Promise((resolve) => {\n      if (root.querySelector(selector)) {\n        return resolve(root.querySelector(selector));\n      }\n\n      const observer = new MutationObserver((mutations) => {\n        if (root.querySelector(selector)) {\n          resolve(root.querySelector(selector));\n          observer.disconnect();\n        }\n      });\n\n      observer.observe(root.body, {\n        childList: true,\n        subtree: true,\n      });\n    });\n}\n\nfunction reportState() {\n    var signInButton = document.evaluate(\"//button[contains(., 'Sign')]\", document, null, XPathResult.ANY_TYPE, null).iterateNext();\n    var clipButton = document.evaluate(\"//button[contains(., 'Clip')]\", document, null, XPathResult.ANY_TYPE, null).iterateNext();\n    var isLoggedIn = (!signInButton && !!clipButton);\n    console.log(`Is logged in: \\${isLoggedIn}`);\n    var json = `{ \\\\\"isLoggedIn\\\\\": ${isLoggedIn} }`;\n    var result = `{\"script\": \"page_state\", \"json\": \"${json}\"}`;\n    android.onReceiveValue(result);\n}\nfunction reportStateFromLoginPage() {\n    var json = `{ \\\\\"isLoggedIn\\\\\": false }`;\n    var result = `{\"script\": \"page_state\", \"json\": \"${json}\"}`;\n    console.log(\"Login state: \" + result);\n    android.onReceiveValue(result);\n}\nif (window.location.href.startsWith(\"https://www.taltelin.com/signin\")) {\n    reportStateFromLoginPage();\n} else {\n    waitForElm(document, 'div.CouponCard-wrapper').then(e => { reportState(); });\n}})();");
   }

   /**
    * Decides the next step from the reported login state, the settled page and the pending
    * request. Only the sign-in and coupons pages are handled; any other page is sent to the
    * coupons page, whose settled load comes back here through a new page-state reply.
    */
   public final void onPageState(TaltelinJsScriptEvent.PageState currJsCallback, Site currPage, WeeklyAdsRequest currPendingRequest) {
      Logger.debug(LogTags.tagOf(this), "Processing page loaded with page state event: [page=" + currPage + "]");
      boolean isRelevantPage = currPage instanceof Site.SignInSite || currPage instanceof Site.CouponsSite;

      if (isRelevantPage) {
         if (currJsCallback.isLoggedIn()) {
            // When logged in, GetWeeklyAds and ClipWeeklyAds keep going. Any other pending request
            // is dropped to Idle.
            if (currPendingRequest instanceof WeeklyAdsRequest.GetWeeklyAds) {
               // Busy is emitted in both sub-cases. On a non-coupons page the redirect's settled
               // load re-enters this method, which then runs the count script.
               this.emitState(ControllerState.Busy.INSTANCE);
               if (currPage instanceof Site.CouponsSite) {
                  Logger.debug(LogTags.tagOf(this), "Current page is [Coupons] and user is logged in and current request is [GetWeeklyAds], getting weekly ads...");
                  // The count script waits for a coupon card, strips every non-digit from the
                  // count label and posts the number back as a weekly_ad_ids message; for example,
                  // '42 coupons' gives 42.
                  this.engine.evaluateJs("(function () {function waitForElm(root, selector) {\n    return new Promise(resolve => {\n        if (root.querySelector(selector)) {\n            return resolve(root.querySelector(selector));\n        }\n\n        const observer = new MutationObserver(mutations => {\n            if (root.querySelector(selector)) {\n                resolve(root.querySelector(selector));\n                observer.disconnect();\n            }\n        });\n\n        observer.observe(root.body, {\n            childList: true,\n            subtree: true\n        });\n    });\n};\nfunction reportAdsLoaded() {\n    var couponCount = parseInt(document.querySelector('span[data-qa=\"coupons-count-format\"]').textContent.replace(/\\D/g,''));\n    var json = `{\\\\\"coupon_count\\\\\": ${couponCount}}`;\n    var result = `{\"script\": \"weekly_ad_ids\", \"json\": \"${json}\"}`;\n    console.log(`Loaded ads. Coupons available: ${couponCount}`);\n    android.onReceiveValue(result);\n}\nfunction waitForAds() {\n    waitForElm(document, \"div.CouponCardNew\").then((e) => {\n        console.log('Ads loaded'); \n        reportAdsLoaded();\n    });\n}\nwaitForAds();\n })();");
               } else {
                  Logger.debug(LogTags.tagOf(this), "Current page is not [WeeklyAds] and user logged in and current request is not [GetWeeklyAds], redirecting to weekly ads page...");
                  this.engine.loadUrl(Site.CouponsSite.INSTANCE.getUrl());
               }
            } else if (currPendingRequest instanceof WeeklyAdsRequest.ClipWeeklyAds) {
               // Clipping starts only from the coupons page; otherwise the redirect's reply comes
               // back here and takes this branch.
               if (currPage instanceof Site.CouponsSite) {
                  this.startClipping((WeeklyAdsRequest.ClipWeeklyAds) currPendingRequest);
               } else {
                  this.engine.loadUrl(Site.CouponsSite.INSTANCE.getUrl());
               }
            } else {
               Logger.debug(LogTags.tagOf(this), "Current page is irrelevant, user is logged in and current request is not [GetWeeklyAds], changing state to idle...");
               // Also covers a finished login, since a logged-in reply with SubmitLoginForm still
               // pending lands here. The slot is freed before Idle is emitted.
               this.resetToIdle();
               this.emitState(ControllerState.Idle.INSTANCE);
            }
         } else if (!(currPage instanceof Site.SignInSite) && currPendingRequest instanceof WeeklyAdsRequest.SubmitLoginForm) {
            Logger.debug(LogTags.tagOf(this), "Current page is not [Login], user is not logged in, and current request is [SubmitLoginForm], redirecting to login page...");
            this.engine.loadUrl(Site.SignInSite.INSTANCE.getUrl());
         } else if (currPage instanceof Site.SignInSite && currPendingRequest instanceof WeeklyAdsRequest.SubmitLoginForm) {
            Logger.debug(LogTags.tagOf(this), "Current page is [Login], user is not logged in, and current request is [SubmitLoginForm], submitting login form...");
            // submitLoginForm emits Busy itself before running the login script.
            this.submitLoginForm((WeeklyAdsRequest.SubmitLoginForm) currPendingRequest);
         } else {
            Logger.debug(LogTags.tagOf(this), "User is not logged in, and current request is not [SubmitLoginForm], changing state to [LoginRequired]");
            // Any other request, such as GetWeeklyAds or ClipWeeklyAds, cannot go on without a
            // login, so it is dropped and the UI is asked for credentials. requestLogin accepts
            // input only in this state.
            this.resetToIdle();
            this.emitState(new ControllerState.LoginRequired(false));
         }
      } else {
         Logger.debug(LogTags.tagOf(this), "Current page is not [Login] or [Coupons], redirecting to weekly ad...");
         // The settled coupons page then produces a fresh page-state reply that is handled by the
         // branches above.
         this.engine.loadUrl(Site.CouponsSite.INSTANCE.getUrl());
      }

   }

   /**
    * The page is only logged. The request is dropped, and LoginRequired(true) lets the UI show the
    * failure while still accepting a new requestLogin.
    */
   public final void onLoginError(Site currPage) {
      Logger.debug(LogTags.tagOf(this), "Processing page loaded with login error: [page=" + currPage + "]");
      Logger.debug(LogTags.tagOf(this), "User is already on login page, changing state to [LoginRequired] with error...");
      this.resetToIdle();
      this.emitState(new ControllerState.LoginRequired(true));
   }

   /**
    * Each clip message becomes a coupon at the front of the shared list, and a new
    * ClippingWeeklyAds state carries the requested ids and that same list. A clip message while
    * another kind of request is pending throws NotImplementedError into the stream's error
    * consumer.
    */
   public final void onWeeklyAdClippedNext(TaltelinJsScriptEvent.WeeklyAdClippedNext event, WeeklyAdsRequest pendingRequest) {
      Logger.debug(LogTags.tagOf(this), "Processing next coupon clipped event...");
      if (pendingRequest instanceof WeeklyAdsRequest.ClipWeeklyAds) {
         Logger.debug(LogTags.tagOf(this), "Current request is [ClipWeeklyAds], updating state to [ClippingWeeklyAds]...");
         this.pendingClippedCoupons.add(0, GroceryCoupon.Companion.from(event));
         this.emitState(new ControllerState.ClippingWeeklyAds(((WeeklyAdsRequest.ClipWeeklyAds) pendingRequest).getWeeklyAdIds(), this.pendingClippedCoupons));
      } else {
         throw new NotImplementedError();
      }
   }

   /**
    * Ends a clip run. The slot is freed first, then the finished state carries the shared list,
    * which is emptied again only when the next run calls startClipping.
    */
   public final void onWeeklyAdClippedAll(WeeklyAdsRequest pendingRequest) {
      Logger.debug(LogTags.tagOf(this), "Processing all coupons clipped event...");
      if (pendingRequest instanceof WeeklyAdsRequest.ClipWeeklyAds) {
         Logger.debug(LogTags.tagOf(this), "Current request is [ClipWeeklyAds], updating state to [ClippingWeeklyAdsFinished]...");
         this.resetToIdle();
         this.emitState(new ControllerState.ClippingWeeklyAdsFinished(this.pendingClippedCoupons));
      } else {
         throw new NotImplementedError();
      }
   }

   /**
    * Restarts a clip run after one coupon failed to load. The request is cut to start at the
    * failed product and the page is sent home; home is not a handled page, so onPageState
    * redirects to the coupons page and, with the user logged in, calls startClipping with the
    * shorter list. Other request kinds are ignored here.
    */
   public final void onWeeklyAdFailedToLoad(TaltelinJsScriptEvent.WeeklyAdFailedToLoad event, WeeklyAdsRequest pendingRequest) {
      Logger.debug(LogTags.tagOf(this), "Processing coupon failed to load event. Failed product ID: " + event.getProductId());
      if (pendingRequest instanceof WeeklyAdsRequest.ClipWeeklyAds) {
         Logger.debug(LogTags.tagOf(this), "Current request is [ClipWeeklyAds], trying to reload page to continue with remaining coupons...");
         WeeklyAdsRequest.ClipWeeklyAds request = (WeeklyAdsRequest.ClipWeeklyAds) pendingRequest;
         // index of the failed product, 0 when it is not in the list so the whole list is kept
         Iterator iterator = request.getWeeklyAdIds().iterator();
         // Example: ids [5, 8, 13] with failed id 8 stop the loop at index 1 and leave [8, 13]; a
         // failed id of 99 runs off the end and keeps all three.
         int failedIndex = 0;
         while (true) {
            if (!iterator.hasNext()) {
               failedIndex = 0;
               break;
            }
            if (((Number) iterator.next()).intValue() == event.getProductId()) {
               break;
            }
            failedIndex++;
         }

         // replacePendingRequest is used because this run already holds the slot, so a
         // compare-and-set from null would fail. subList returns a view over the old list.
         this.replacePendingRequest(new WeeklyAdsRequest.ClipWeeklyAds(request.getWeeklyAdIds().subList(failedIndex, request.getWeeklyAdIds().size())));
         this.engine.loadUrl(Site.HomeSite.INSTANCE.getUrl());
      }
   }

   /**
    * Turns the reported count into positional ids; for example, 3 gives [0, 1, 2] and 0 gives an
    * empty list. The slot is freed before WeeklyAdsAvailable is emitted so that requestClipAds can
    * claim it.
    */
   public final void onClippableAds(int adCount) {
      Logger.debug(LogTags.tagOf(this), "Processing weekly ads page loaded with clippable product IDs");
      this.resetToIdle();
      ArrayList weeklyAdIds = new ArrayList<>(adCount);
      for (int index = 0; index < adCount; index++) {
         weeklyAdIds.add(Integer.valueOf(index));
      }

      this.emitState(new ControllerState.WeeklyAdsAvailable(weeklyAdIds));
   }

   /**
    * Works from any state as long as no request is pending. On the coupons page it reruns the
    * page-state script so that login is checked before counting; elsewhere it loads the coupons
    * page, and the settled load does the same. When the slot is taken it returns false and emits
    * nothing.
    */
   public final boolean requestGetWeeklyAds() {
      Logger.debug(LogTags.tagOf(this), "requestGetWeeklyAds...");
      if (this.submitPendingRequest(WeeklyAdsRequest.GetWeeklyAds.INSTANCE)) {
         Logger.debug(LogTags.tagOf(this), "Successfully submitted a new pending request to retrieve weekly ads");
         this.emitState(ControllerState.Busy.INSTANCE);
         // getValue is null before the first settled page, so this check then fails and the
         // coupons page is loaded.
         if (this.pageSubject.getValue() instanceof Site.CouponsSite) {
            this.engine.evaluateJs("(function () {\nfunction waitForElm(root, selector) {\n    return new Promise((resolve) => {\n      if (root.querySelector(selector)) {\n        return resolve(root.querySelector(selector));\n      }\n\n      const observer = new MutationObserver((mutations) => {\n        if (root.querySelector(selector)) {\n          resolve(root.querySelector(selector));\n          observer.disconnect();\n        }\n      });\n\n      observer.observe(root.body, {\n        childList: true,\n        subtree: true,\n      });\n    });\n}\n\nfunction reportState() {\n    var signInButton = document.evaluate(\"//button[contains(., 'Sign')]\", document, null, XPathResult.ANY_TYPE, null).iterateNext();\n    var clipButton = document.evaluate(\"//button[contains(., 'Clip')]\", document, null, XPathResult.ANY_TYPE, null).iterateNext();\n    var isLoggedIn = (!signInButton && !!clipButton);\n    console.log(`Is logged in: \\${isLoggedIn}`);\n    var json = `{ \\\\\"isLoggedIn\\\\\": ${isLoggedIn} }`;\n    var result = `{\"script\": \"page_state\", \"json\": \"${json}\"}`;\n    android.onReceiveValue(result);\n}\nfunction reportStateFromLoginPage() {\n    var json = `{ \\\\\"isLoggedIn\\\\\": false }`;\n    var result = `{\"script\": \"page_state\", \"json\": \"${json}\"}`;\n    console.log(\"Login state: \" + result);\n    android.onReceiveValue(result);\n}\nif (window.location.href.startsWith(\"https://www.taltelin.com/signin\")) {\n    reportStateFromLoginPage();\n} else {\n    waitForElm(document, 'div.CouponCard-wrapper').then(e => { reportState(); });\n}})();");
         } else {
            this.engine.loadUrl(Site.CouponsSite.INSTANCE.getUrl());
         }

         return true;
      } else {
         Logger.debug(LogTags.tagOf(this), "Seems like there is another pending request being processed already, skipping...");
         return false;
      }
   }

   public final boolean requestLogin(String email, String password) {
      // Accepted only in LoginRequired and with the slot free; a rejected claim returns false
      // without changing the state.
      if (!(this.stateSubject.getValue() instanceof ControllerState.LoginRequired)) {
         Logger.logError(LogTags.tagOf(this), "Requested login with credentials, but current state != [LoginRequired], skipping...");
         return false;
      } else {
         WeeklyAdsRequest.SubmitLoginForm loginRequest = new WeeklyAdsRequest.SubmitLoginForm(email, password);
         if (!this.submitPendingRequest(loginRequest)) {
            return false;
         } else if (this.pageSubject.getValue() instanceof Site.SignInSite) {
            this.submitLoginForm(loginRequest);
            return true;
         } else {
            this.emitState(ControllerState.Busy.INSTANCE);
            this.engine.loadUrl(Site.SignInSite.INSTANCE.getUrl());
            return true;
         }
      }
   }

   public final boolean requestClipAds(List ids) {
      // Accepted only after a count was published and with the slot free; the ids list is stored
      // in the request as given.
      if (!(this.stateSubject.getValue() instanceof ControllerState.WeeklyAdsAvailable)) {
         Logger.logError(LogTags.tagOf(this), "Requested clip ads, but current state != [WeeklyAdsAvailable], skipping...");
         return false;
      } else {
         WeeklyAdsRequest.ClipWeeklyAds clippingRequest = new WeeklyAdsRequest.ClipWeeklyAds(ids);
         if (this.submitPendingRequest(clippingRequest)) {
            // Off the coupons page, the clip starts when the redirect's page-state reply reaches
            // onPageState.
            if (this.pageSubject.getValue() instanceof Site.CouponsSite) {
               this.startClipping(clippingRequest);
            } else {
               this.emitState(ControllerState.Busy.INSTANCE);
               this.engine.loadUrl(Site.CouponsSite.INSTANCE.getUrl());
            }

            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Cancels a running clip (the Cancel action of the clipping notification). The request is
    * cleared first, so the page's later clip callbacks are ignored, and leaving the coupons page
    * stops its script. The cancelled state carries the coupons clipped so far.
    */
   public final void cancelCurrentRequest() {
      // Only a running clip can be cancelled; any other pending request, or none, is left alone.
      if (this.pendingRequest.get() instanceof WeeklyAdsRequest.ClipWeeklyAds) {
         Logger.debug(LogTags.tagOf(this), "Cancelling the running clip request...");
         this.resetToIdle();
         this.emitState(new ControllerState.ClippingWeeklyAdsCancelled(this.pendingClippedCoupons));
         this.engine.loadUrl(Site.HomeSite.INSTANCE.getUrl());
      }
   }

   public final void submitLoginForm(WeeklyAdsRequest.SubmitLoginForm request) {
      // Busy is emitted before the script runs so the UI leaves LoginRequired. The password goes
      // into the script while the log line shows only the email, and the outcome arrives later as
      // a page-state or login-error reply.
      this.emitState(ControllerState.Busy.INSTANCE);
      Logger.debug(LogTags.tagOf(this), "Submitting login form with [email=" + request.getEmail() + "]...");
      this.engine.evaluateJs(LoginScriptBuilder.INSTANCE.buildLoginScript(request.getEmail(), request.getPassword()));
   }

   public final void startClipping(WeeklyAdsRequest.ClipWeeklyAds request) {
      Logger.debug(LogTags.tagOf(this), "Starting clipping ads with: " + request);
      // Cleared before the first state so that each run starts from an empty list; that first
      // state carries a separate empty list rather than the shared one.
      this.pendingClippedCoupons.clear();
      this.emitState(new ControllerState.ClippingWeeklyAds(request.getWeeklyAdIds(), CollectionsKt.emptyList()));
      // The script reads the total from the count label, then clips visible coupon cards one at a
      // time by position. A card already showing an Unclip button is reported at once; otherwise
      // its action button is clicked and the report waits for Unclip to appear, with 500 ms before
      // the next card. When fewer cards are visible than the next index, it scrolls to the bottom
      // and retries after 3000 ms. Each clip posts weekly_ad_clipped_next with the card's details,
      // and reaching the total posts weekly_ad_clip_completed.
      this.engine.evaluateJs("(function () {\n  var currCouponIndex = -1;\n  var totalCouponsAvailable = 0;\n  var visibleCouponsChunk = null;\n\n  function waitForElm(root, selector) {\n    return new Promise((resolve) => {\n      if (root.querySelector(selector)) {\n        return resolve(root.querySelector(selector));\n      }\n\n      const observer = new MutationObserver((mutations) => {\n        if (root.querySelector(selector)) {\n          resolve(root.querySelector(selector));\n          observer.disconnect();\n        }\n      });\n\n      observer.observe(root, {\n        childList: true,\n        subtree: true,\n      });\n    });\n  }\n  function clipNextWithTimeout(timeout) {\n    setTimeout(function () {\n      clipNext();\n    }, timeout);\n  }\n  function clipNext() {\n    currCouponIndex++;\n    console.log(`Clipping next coupon with index: ${currCouponIndex}`);\n    if (\n      totalCouponsAvailable === 0 ||\n      currCouponIndex >= totalCouponsAvailable\n    ) {\n      console.log(`Either totalCouponsAvailable is 0 or curr index is greater than totalCouponsAvailable. Reporting clipping complete...`);\n      reportFinished();\n      return;\n    }\n    if (!ensureVisibleCouponsChunkWith()) {\n      currCouponIndex--;\n      console.log(`clipNext: next coupons page is being loaded, pausing clipping until it is loaded...`);\n      clipNextWithTimeout(3000);\n      return;\n    }\n    if (visibleCouponsChunk.length <= currCouponIndex) {\n      console.error(\n        `Cannot proceed with clipping as currently processed coupon index is greater than visible coupons chunk size (even after paginating)`\n      );\n      //TODO: implement report error to android\n      return;\n    }\n    clipNextCoupon(visibleCouponsChunk[currCouponIndex]);\n  }\n  function clipNextCoupon(coupon) {\n    var savingsTitle = coupon.querySelector(\"h2\").getAttribute(\"aria-label\");\n    var brandName = \"\";\n    var savingsText = coupon.querySelector(\"h3\").textContent;\n    var validDate = coupon.querySelector(\".CouponExpiration\").textContent;\n    var image = coupon.querySelector(\"img\").src;\n    var productId = coupon      .querySelector(\"button\")      .getAttribute(\"data-testid\")      .replace(/\\D/g, \"\");\n    var json = `{\\\\\"productId\\\\\": \\\\\"${productId}\\\\\", \\\\\"image\\\\\": \\\\\"${image}\\\\\", \\\\\"savingsTitle\\\\\": \\\\\"${savingsTitle}\\\\\", \\\\\"brandName\\\\\": \\\\\"${brandName}\\\\\", \\\\\"savingsText\\\\\": \\\\\"${savingsText}\\\\\", \\\\\"validDate\\\\\": \\\\\"${validDate}\\\\\"}`;\n    console.log(`Retrieved coupon details: ${json}. Attempting to clip...`);\n    var result = `{\"script\": \"weekly_ad_clipped_next\", \"json\": \"${json}\"}`;\n    var isClipped = !!coupon.querySelector(`button[aria-label^=\"Unclip\"]`);\n\n    if (isClipped) {\n      console.log(\n        `Coupon is already clipped. Reporting as clipped and moving to next...`\n      );\n      reportClipped(result);\n      return;\n    }\n\n    //Trigger clip\n    coupon.querySelector(\"button.CouponActionButton\").click();\n    waitForElm(coupon, `button[aria-label^=\"Unclip\"]`).then((e) => {\n      reportClipped(result);\n    });\n  }\n  function ensureVisibleCouponsChunkWith() {\n    console.log(\n      `Verifying currently visible coupons chunk is within currently being processed coupon index bounds...`\n    );\n    if (visibleCouponsChunk === null) {\n      console.log(`Visible coupons chunk is empty, retrieving...`);\n      visibleCouponsChunk = getVisibleCouponsChunk();\n    }\n    if (visibleCouponsChunk.length <= currCouponIndex) {\n      console.log(\n        `Visible coupons chunk size is smaller than currently processed coupon index, trying paginating to next page...`\n      );\n      //TODO: paginate to next page\n      window.scrollTo(0, document.body.scrollHeight);\n      return false;\n    } else {\n      return true;\n    }\n  }\n  function getVisibleCouponsChunk() {\n    return [...document.querySelectorAll(\"div.CouponCard-content\")];\n  }\n  function reportClipped(json) {\n    console.log(`New coupon clipped`);\n    android.onReceiveValue(json);\n    clipNextWithTimeout(500);\n  }\n  function reportFinished() {\n    console.log(\"All clipped\");\n    var result = `{\"script\": \"weekly_ad_clip_completed\", \"json\": \"{}\"}`;\n    android.onReceiveValue(result);\n  }\n  function initClipping() {\n    console.log(`Starting clipping coupons...`);\n    totalCouponsAvailable = parseInt(\n      document\n        .querySelector('span[data-qa=\"coupons-count-format\"]')\n        .textContent.replace(/\\D/g, \"\")\n    );\n    console.log(`Total coupons available: ${totalCouponsAvailable}`);\n    clipNext();\n  }\n  waitForElm(document, \"div.CouponCard-wrapper\").then((done) => {\n    initClipping();\n  });\n})();\n");
      // Started on every clip run, including restarts after a failed coupon.
      this.context.startService(new Intent(this.context, GroceryCouponsNotificationService.class));
   }

   public final boolean submitPendingRequest(WeeklyAdsRequest request) {
      Logger.debug(LogTags.tagOf(this), "Submitting a new pending request: [" + request + "]...");
      // The compare-and-set from null is the single gate for new requests. Only when it succeeds
      // is the request mirrored into jsCallbackSubject, so callbacks are handled for it. The log
      // above uses the request's toString, which masks a login password.
      if (this.pendingRequest.compareAndSet(null, request)) {
         this.jsCallbackSubject.onNext(Optional.factory.of(request));
         Logger.debug(LogTags.tagOf(this), "Request was successfully submitted");
         return true;
      } else {
         Logger.debug(LogTags.tagOf(this), "Request was rejected since there is another request pending execution");
         return false;
      }
   }

   public final void replacePendingRequest(WeeklyAdsRequest request) {
      Logger.debug(LogTags.tagOf(this), "Force replacing current pending request with the new one: " + request);
      // Overwrites whatever is pending without the null check; in this class it is used only to
      // restart a clip run with fewer ids.
      this.pendingRequest.set(request);
      this.jsCallbackSubject.onNext(Optional.factory.of(request));
   }

   public final void resetToIdle() {
      // Frees the slot and empties the mirror so later replies are dropped, but emits no state.
      // Each caller emits its next state after this, so observers reacting to that state can
      // already claim the slot.
      this.pendingRequest.set(null);
      this.jsCallbackSubject.onNext(Optional.factory.empty());
   }

   public final Observable<ControllerState> getStateObservable() {
      // hide stops subscribers from casting back to the subject and pushing states; a new
      // subscriber first receives the latest state.
      return this.stateSubject.hide();
   }

   public final void emitState(ControllerState state) {
      // BehaviorSubject delivers synchronously, so subscribers run on the caller's thread before
      // this returns.
      this.stateSubject.onNext(state);
   }

   public final void onJsCallback(TaltelinJsScriptEvent jsCallback, Site currPage, WeeklyAdsRequest currPendingRequest) {
      Logger.debug(LogTags.tagOf(this), "Processing js callback with last page loaded event: [jsCallback=" + jsCallback + "], [page=" + currPage + "]");
      // Dispatches on the reply type, with the page and request taken as they were when the reply
      // arrived. An Unknown reply, or a type with no branch, throws into the stream's error
      // consumer.
      if (jsCallback instanceof TaltelinJsScriptEvent.PageState) {
         this.onPageState((TaltelinJsScriptEvent.PageState) jsCallback, currPage, currPendingRequest);
      } else if (jsCallback instanceof TaltelinJsScriptEvent.LoginError) {
         this.onLoginError(currPage);
      } else if (jsCallback.equals(TaltelinJsScriptEvent.Unknown.INSTANCE)) {
         throw new NotImplementedError();
      } else if (jsCallback instanceof TaltelinJsScriptEvent.WeeklyClippableAds) {
         this.onClippableAds(((TaltelinJsScriptEvent.WeeklyClippableAds) jsCallback).getCouponCount());
      } else if (jsCallback instanceof TaltelinJsScriptEvent.WeeklyAdClippedNext) {
         this.onWeeklyAdClippedNext((TaltelinJsScriptEvent.WeeklyAdClippedNext) jsCallback, currPendingRequest);
      } else if (jsCallback instanceof TaltelinJsScriptEvent.WeeklyAdClippedAll) {
         this.onWeeklyAdClippedAll(currPendingRequest);
      } else if (jsCallback instanceof TaltelinJsScriptEvent.WeeklyAdFailedToLoad) {
         this.onWeeklyAdFailedToLoad((TaltelinJsScriptEvent.WeeklyAdFailedToLoad) jsCallback, currPendingRequest);
      } else {
         throw new NoWhenBranchMatchedException();
      }
   }

   public static final class Companion {
      public Companion() {
      }

      /**
       * Feature parameter for the debounce delay in subscribePageStreams; defaultDelayMs is the
       * value it reports as its default.
       */
      public static final class PageLoadDelayFlag implements LongParameter {
         public static final PageLoadDelayFlag INSTANCE = new PageLoadDelayFlag();
         public static final String key = "android_grocery_coupons_page_load_event_processing_delay_ms";
         public static final long defaultDelayMs = 2000L;

         @Override
         public String getKey() {
            return key;
         }

         @Override
         public Long getDefaultValue() {
            return defaultDelayMs;
         }

         @Override
         public Long retrieveDefault(Context context) {
            // Delegates to the interface's default implementation.
            return LongParameter.DefaultImpls.retrieveDefault(this, context);
         }
      }
   }

   /**
    * Requests held in the pending slot; the subclass decides which branch onPageState and the clip
    * handlers take.
    */
   public abstract static class WeeklyAdsRequest {
      public WeeklyAdsRequest() {
      }

      public static final class GetWeeklyAds extends WeeklyAdsRequest {
         /**
          * Stateless and shared as INSTANCE; callers test it with instanceof.
          */
         public static final GetWeeklyAds INSTANCE = new GetWeeklyAds();

         public GetWeeklyAds() {
            super();
         }
      }

      /**
       * Carries the credentials until the sign-in page is ready for submitLoginForm.
       */
      public static final class SubmitLoginForm extends WeeklyAdsRequest {
         public final String email;
         public final String password;

         public final String getEmail() {
            return this.email;
         }

         public final String getPassword() {
            return this.password;
         }

         public SubmitLoginForm(String email, String password) {
            super();
            this.email = email;
            this.password = password;
         }

         @Override
         public String toString() {
            // The password is masked so that request logs do not print it.
            return "SubmitLoginForm(email=" + this.email + ", password=***)";
         }

         @Override
         public int hashCode() {
            // Value equality over both fields, matching equals.
            return this.email.hashCode() * 31 + this.password.hashCode();
         }

         @Override
         public boolean equals(Object other) {
            if (this == other) {
               return true;
            }
            if (!(other instanceof SubmitLoginForm)) {
               return false;
            }
            SubmitLoginForm form = (SubmitLoginForm) other;
            if (!this.email.equals(form.email)) {
               return false;
            }
            if (!this.password.equals(form.password)) {
               return false;
            }
            return true;
         }
      }

      /**
       * Ids to clip, kept by reference, so a restart built with subList shares storage with the
       * original list.
       */
      public static final class ClipWeeklyAds extends WeeklyAdsRequest {
         public final List weeklyAdIds;

         public final List getWeeklyAdIds() {
            return this.weeklyAdIds;
         }

         public ClipWeeklyAds(List weeklyAdIds) {
            super();
            this.weeklyAdIds = weeklyAdIds;
         }

         @Override
         public String toString() {
            return "ClipWeeklyAds(weeklyAdIds=" + this.weeklyAdIds + ")";
         }

         @Override
         public int hashCode() {
            // Equality follows the ids list, so two requests with equal lists are equal.
            return this.weeklyAdIds.hashCode();
         }

         @Override
         public boolean equals(Object other) {
            if (this == other) {
               return true;
            }
            if (!(other instanceof ClipWeeklyAds)) {
               return false;
            }
            ClipWeeklyAds request = (ClipWeeklyAds) other;
            if (!this.weeklyAdIds.equals(request.weeklyAdIds)) {
               return false;
            }
            return true;
         }
      }
   }

   /**
    * States published to the UI through getStateObservable.
    */
   public abstract static class ControllerState {
      public ControllerState() {
      }

      public static final class Idle extends ControllerState {
         /**
          * Starting state, and the state after a login or an unrelated request finishes.
          */
         public static final Idle INSTANCE = new Idle();

         public Idle() {
            super();
         }
      }

      public static final class Busy extends ControllerState {
         /**
          * Emitted while a page load or script for the current request is in progress.
          */
         public static final Busy INSTANCE = new Busy();

         public Busy() {
            super();
         }
      }

      /**
       * Emitted by onClippableAds; requestClipAds accepts input only in this state.
       */
      public static final class WeeklyAdsAvailable extends ControllerState {
         public final List clippableAdIds;

         public final List getClippableAdIds() {
            return this.clippableAdIds;
         }

         public WeeklyAdsAvailable(List clippableAdIds) {
            super();
            this.clippableAdIds = clippableAdIds;
         }

         @Override
         public String toString() {
            return "WeeklyAdsAvailable(clippableAdIds=" + this.clippableAdIds + ")";
         }

         @Override
         public int hashCode() {
            return this.clippableAdIds.hashCode();
         }

         @Override
         public boolean equals(Object other) {
            if (this == other) {
               return true;
            }
            if (!(other instanceof WeeklyAdsAvailable)) {
               return false;
            }
            WeeklyAdsAvailable state = (WeeklyAdsAvailable) other;
            if (!this.clippableAdIds.equals(state.clippableAdIds)) {
               return false;
            }
            return true;
         }
      }

      /**
       * Progress of a clip run: the requested ids and the coupons clipped so far, newest first.
       */
      public static final class ClippingWeeklyAds extends ControllerState {
         public final List clippableAdIds;
         public final List adsClipped;

         public final List getClippableAdIds() {
            return this.clippableAdIds;
         }

         public final List getAdsClipped() {
            return this.adsClipped;
         }

         public ClippingWeeklyAds(List clippableAdIds, List adsClipped) {
            super();
            this.clippableAdIds = clippableAdIds;
            this.adsClipped = adsClipped;
         }

         @Override
         public String toString() {
            return "ClippingWeeklyAds(clippableAdIds=" + this.clippableAdIds + ", adsClipped=" + this.adsClipped + ")";
         }

         @Override
         public int hashCode() {
            // Combines both lists, matching equals.
            return this.clippableAdIds.hashCode() * 31 + this.adsClipped.hashCode();
         }

         @Override
         public boolean equals(Object other) {
            if (this == other) {
               return true;
            }
            if (!(other instanceof ClippingWeeklyAds)) {
               return false;
            }
            ClippingWeeklyAds state = (ClippingWeeklyAds) other;
            if (!this.clippableAdIds.equals(state.clippableAdIds)) {
               return false;
            }
            if (!this.adsClipped.equals(state.adsClipped)) {
               return false;
            }
            return true;
         }
      }

      /**
       * End of a clip run, carrying the shared list of clipped coupons.
       */
      public static final class ClippingWeeklyAdsFinished extends ControllerState {
         public final List adsClipped;

         public final List getAdsClipped() {
            return this.adsClipped;
         }

         public ClippingWeeklyAdsFinished(List adsClipped) {
            super();
            this.adsClipped = adsClipped;
         }

         @Override
         public String toString() {
            return "ClippingWeeklyAdsFinished(adsClipped=" + this.adsClipped + ")";
         }

         @Override
         public int hashCode() {
            return this.adsClipped.hashCode();
         }

         @Override
         public boolean equals(Object other) {
            if (this == other) {
               return true;
            }
            if (!(other instanceof ClippingWeeklyAdsFinished)) {
               return false;
            }
            ClippingWeeklyAdsFinished state = (ClippingWeeklyAdsFinished) other;
            if (!this.adsClipped.equals(state.adsClipped)) {
               return false;
            }
            return true;
         }
      }

      /**
       * Emitted by cancelCurrentRequest. It overrides only toString, so two instances are equal
       * only when they are the same object.
       */
      public static final class ClippingWeeklyAdsCancelled extends ControllerState {
         public final List adsClipped;

         public final List getAdsClipped() {
            return this.adsClipped;
         }

         public ClippingWeeklyAdsCancelled(List adsClipped) {
            super();
            this.adsClipped = adsClipped;
         }

         @Override
         public String toString() {
            return "ClippingWeeklyAdsCancelled(adsClipped=" + this.adsClipped + ")";
         }
      }

      /**
       * withLoginError is true only when onLoginError produced the state, so the UI can tell a
       * failed attempt from a first prompt.
       */
      public static final class LoginRequired extends ControllerState {
         public final boolean withLoginError;

         public final boolean getWithLoginError() {
            return this.withLoginError;
         }

         public LoginRequired(boolean withLoginError) {
            super();
            this.withLoginError = withLoginError;
         }

         @Override
         public String toString() {
            return "LoginRequired(withLoginError=" + this.withLoginError + ")";
         }

         @Override
         public int hashCode() {
            return Boolean.hashCode(this.withLoginError);
         }

         @Override
         public boolean equals(Object other) {
            if (this == other) {
               return true;
            }
            if (!(other instanceof LoginRequired)) {
               return false;
            }
            LoginRequired state = (LoginRequired) other;
            return this.withLoginError == state.withLoginError;
         }
      }
   }
}
