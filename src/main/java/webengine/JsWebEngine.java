/*
 * Wraps one off-screen WebView with JavaScript enabled and turns its activity into Rx streams.
 * PageClient pushes page start and finish events into pageEvents. Strings that page JavaScript
 * sends to the "android" interface go into jsCallbacks, which subscribeJsCallbacks processes on
 * the computation scheduler: drop empty values, unwrap, parse through JsMessageDispatcher, drop
 * unparsed ones, resolve through the callback registry, and push the result into callbackResults.
 * loadUrl and evaluateJs run through runSafe, which skips when the engine is flagged destroyed or
 * has no view. Scripts must be registered with registerScript for the registry to resolve them.
 */
package webengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.di.AppComponent;
import app.log.Logger;
import app.log.Optional;
import app.ui.inflation.LogTags;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.core.Observable;

import jalmelia.coupon.feature.tool.web.js.JsMessageDispatcher;
import jalmelia.coupon.feature.tool.web.js.JsScriptCallback;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class JsWebEngine {
  /**
   * Registry created from the JS handler's newCallbackRegistry, one per engine, on first
   * registerScript or first parsed callback.
   */
  public final Lazy callbackFactory;
  /**
   * Receives the resolved Optionals, which may be empty; as a BehaviorSubject it replays the
   * latest one to new subscribers.
   */
  public final BehaviorSubject callbackResults;
  /**
   * Set once by setupWebView and read by runSafe.
   */
  public final AtomicReference webView;
  public final Lazy jsHandler;
  /**
   * Raw Optionals pushed from the JS interface, feeding subscribeJsCallbacks.
   */
  public final BehaviorSubject jsCallbacks;
  public final BehaviorSubject pageEvents;
  /**
   * When true, runSafe refuses to touch the WebView.
   */
  public final AtomicBoolean destroyed;

  public JsWebEngine(Context context) {
    super();
    this.destroyed = new AtomicBoolean(false);
    this.webView = new AtomicReference((Object)null);
    BehaviorSubject subject = BehaviorSubject.create();
    this.pageEvents = subject;
    subject = BehaviorSubject.create();
    this.jsCallbacks = subject;
    this.jsHandler = LazyKt.lazy(() -> JsWebEngine.provideJsHandler(context));
    this.callbackFactory = LazyKt.lazy(() -> JsWebEngine.provideCallbackFactory(this));
    subject = BehaviorSubject.create();
    this.callbackResults = subject;
    // The subjects must exist before this call, because the clients it installs push into them;
    // subscribeJsCallbacks needs jsCallbacks for the same reason.
    this.setupWebView(context);
    this.subscribeJsCallbacks();
  }

  public final JsMessageDispatcher.JsCallbackRegistry getCallbackFactory() {
    Object factory = this.callbackFactory.getValue();
    return (JsMessageDispatcher.JsCallbackRegistry)factory;
  }

  public final JsMessageDispatcher getJsHandler() {
    Object handler = this.jsHandler.getValue();
    return (JsMessageDispatcher)handler;
  }

  public final Observable getCallbackResults() {
    Observable results = this.callbackResults.hide();
    return results;
  }

  public final Observable getPageEvents() {
    Observable events = this.pageEvents.hide();
    return events;
  }

  /**
   * Returns false when runSafe skipped the load.
   */
  public final boolean loadUrl(final String url) {
    return this.runSafe(new Function1() {
      public Object invoke(Object view) {
        this.invoke((WebView)view);
        return Unit.INSTANCE;
      }

      public final void invoke(WebView view) {
        view.loadUrl(url);
      }
    });
  }

  public static final JsMessageDispatcher provideJsHandler(Context context) {
    return AppComponent.from(context).getJsBridge();
  }

  public static final JsMessageDispatcher.JsCallbackRegistry provideCallbackFactory(JsWebEngine engine) {
    return engine.getJsHandler().newCallbackRegistry();
  }

  public final void registerScript(String scriptName, Class clazz) {
    this.getCallbackFactory().register(scriptName, clazz);
  }

  public final boolean evaluateJs(final String js) {
    return this.runSafe(new Function1() {
      public Object invoke(Object view) {
        this.invoke((WebView)view);
        return Unit.INSTANCE;
      }

      public final void invoke(WebView view) {
        view.evaluateJavascript(js, (ValueCallback)null);
      }
    });
  }

  /**
   * The block runs synchronously on the caller's thread; the breadcrumb records that thread.
   * Returns true only when the block ran.
   */
  public final boolean runSafe(Function1 block) {
    if (this.destroyed.get()) {
      Logger.debug(LogTags.tagOf(this), "Trying run safe on destroyed instance of engine, skipping...");
      return false;
    } else {
      WebView view = (WebView)this.webView.get();
      if (view == null) {
        return false;
      } else {
        Logger.recordBreadcrumb(LogTags.tagOf(this), "Running safe on: [" + Thread.currentThread() + "]");
        block.invoke(view);
        return true;
      }
    }
  }

  public final void subscribeJsCallbacks() {
    // Both schedulers are computation, so parsing and resolving happen off the thread that pushed
    // the raw value.
    this.jsCallbacks.subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).doOnNext(new Consumer() {
      public final void logRawCallback(Optional raw) {
        Logger.recordBreadcrumb(LogTags.tagOf(JsWebEngine.this), "Processing raw js callback: [" + raw + "]");
      }

      @Override
      public void accept(Object o) {
        logRawCallback((Optional) o);
      }
    })
    .filter(RawCallbackFilter.instance)
    .map(StringValueMapper.instance)
    .map(new Function() {
      public final Optional toCallback(String it) {
        // An empty Optional here means the message was not recognized as a callback; the next
        // filter drops it.
        return JsWebEngine.this.getJsHandler().parseCallback(it);
      }

      @Override
      public Object apply(Object o) {
        return toCallback((String) o);
      }
    })
    .doOnNext(new Consumer() {
      public final void logConverted(Optional it) {
        Logger.debug(LogTags.tagOf(JsWebEngine.this), "Converted js to callback event: " + it);
      }

      @Override
      public void accept(Object o) {
        logConverted((Optional) o);
      }
    })
    .filter(ConvertedCallbackFilter.instance)
    .map(new Function() {
      public final Optional applyCallback(Optional it) {
        // getOrThrow cannot throw here, since ConvertedCallbackFilter only lets present values
        // through.
        return JsWebEngine.this.getCallbackFactory().resolve((JsScriptCallback)it.getOrThrow());
      }

      @Override
      public Object apply(Object o) {
        return applyCallback((Optional) o);
      }
    })
    .subscribe(this.callbackResults);
  }

  public final void setupWebView(Context context) {
    WebView webView = new WebView(context.getApplicationContext());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setGeolocationEnabled(true);
    // These two settings keep file URLs from reading other origins or other files.
    webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    webView.getSettings().setAllowFileAccessFromFileURLs(false);
    // Compatibility mode lets an HTTPS page load some insecure subresources.
    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    webView.setWebViewClient(new PageClient());
    webView.setWebChromeClient(new ChromeClient());
    // Exposes JsValueCallback to page JavaScript as window.android; only its @JavascriptInterface
    // method can be called from the page.
    webView.addJavascriptInterface(new JsValueCallback(), "android");
    this.webView.set(webView);
  }

  public final class ChromeClient extends WebChromeClient {
  }

  public final class JsValueCallback implements ValueCallback {
    @Override
    public void onReceiveValue(Object value) {
      // The ValueCallback overload delegates to the String one, so both paths feed jsCallbacks.
      onReceiveValue((String) value);
    }

    /**
     * Page JavaScript calls this on the WebView's background bridge thread, not the main thread.
     */
    @JavascriptInterface
    public void onReceiveValue(@Nullable String value) {
      Logger.recordBreadcrumb(LogTags.tagOf(this), "onReceiveValue: " + value);
      BehaviorSubject callbacks = jsCallbacks;
      // Every value is wrapped, including null; RawCallbackFilter later drops those without
      // content.
      callbacks.onNext(Optional.factory.of(value));
    }
  }

  public final class PageClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      BehaviorSubject events = pageEvents;
      // Start and finish events share pageEvents, whose latest event is replayed to new
      // subscribers.
      events.onNext(new PageEvent.PageLoadFinish(url));
      Logger.recordBreadcrumb(LogTags.tagOf(this), "onPageFinished: " + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      BehaviorSubject events = pageEvents;
      events.onNext(new PageEvent.PageLoadStart(url));
      Logger.recordBreadcrumb(LogTags.tagOf(this), "onPageStarted: " + url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      Logger.logError(LogTags.tagOf(this), "SSL Error: " + error);
      // Cancelling refuses the page with the bad certificate instead of proceeding.
      if (handler != null) {
        handler.cancel();
      }

    }
  }

  /**
   * Page lifecycle event carrying the URL it concerns.
   */
  public abstract static class PageEvent {
    public final String url;

    public PageEvent(String url) {
      this.url = url;
    }

    public PageEvent(String _url, DefaultConstructorMarker marker) {
      this(_url);
    }

    public final String getUrl() {
      return this.url;
    }

    public static final class PageLoadStart extends JsWebEngine.PageEvent {
      /**
       * Equality and hash use only this URL, so two start events for the same URL are equal.
       */
      public final String startedUrl;

      public PageLoadStart(String _url) {
        super(_url, null);
        this.startedUrl = _url;
      }

      @Override
      public String toString() {
        return "PageLoadStart(_url=" + this.startedUrl + ")";
      }

      @Override
      public int hashCode() {
        return this.startedUrl.hashCode();
      }

      @Override
      public boolean equals(Object other) {
        if (this == other) {
          return true;
        } else if (!(other instanceof PageLoadStart)) {
          return false;
        } else {
          PageLoadStart event = (PageLoadStart)other;
          return Intrinsics.areEqual(this.startedUrl, event.startedUrl);
        }
      }
    }

    public static final class PageLoadFinish extends JsWebEngine.PageEvent {
      /**
       * Equality and hash use only this URL, and events of other subclasses are never equal to it.
       */
      public final String finishedUrl;

      public PageLoadFinish(String _url) {
        super(_url, null);
        this.finishedUrl = _url;
      }

      @Override
      public String toString() {
        return "PageLoadFinish(_url=" + this.finishedUrl + ")";
      }

      @Override
      public int hashCode() {
        return this.finishedUrl.hashCode();
      }

      @Override
      public boolean equals(Object other) {
        if (this == other) {
          return true;
        } else if (!(other instanceof PageLoadFinish)) {
          return false;
        } else {
          PageLoadFinish event = (PageLoadFinish)other;
          return Intrinsics.areEqual(this.finishedUrl, event.finishedUrl);
        }
      }
    }
  }
}
