/*
 * Shows a web page whose URL comes from the launching intent, inside a WebView with a toolbar up
 * button, a progress view and a banner ad. onCreate configures the WebView and its client,
 * subscribes to billing status, then loads the URL. Status updates arrive on the main thread and
 * hide or show the ad. The page client shows progress when a page starts loading and hides it when
 * the page finishes. Only the first finished load requests an ad, guarded by adRequested. Launch
 * intents should come from newIntent so the extra key matches readWebUrl.
 */
package jalmelia.coupon.ui.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.ActionBar
import app.ui.base.ObservingActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import app.di2.AppComponent
import javax.inject.Inject
import app.log.Logger
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import tags.tagOf
import jalmelia.coupon.R
import jalmelia.coupon.data.service.BillingService
import ui.setGone
import ui.show

/**
 * Activity for presenting internal web pages.
 */
class InternalWebBrowserActivity : ObservingActivity() {

  /**
   * Computed once on first access. A later intent delivered to onNewIntent does not change it. It
   * is null when the extra is absent.
   */
  private val webUrl by lazy { readWebUrl() }
  /**
   * Each view is resolved on first access, which must come after setContentView in onCreate.
   */
  private val progressView by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.progressView) }
  private val webView by lazy(LazyThreadSafetyMode.NONE) { findViewById<WebView>(R.id.webView) }
  private val adView by lazy(LazyThreadSafetyMode.NONE) { findViewById<AdView>(R.id.adView) }

  /**
   * Filled by appComponent.inject in setupComponents and read by observeBillingStatus.
   */
  @Inject
  lateinit var billingService: BillingService

  /**
   * Set on the first finished page load, so every later load skips requesting another ad.
   */
  private var adRequested = false

  override fun setupComponents(appComponent: AppComponent) {
    appComponent.inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_web_browser)

    setSupportActionBar(findViewById(R.id.toolbar))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)

    // The settings and the client must be in place before loadWebUrl, so the first page gets
    // JavaScript and the progress callbacks.
    configureWebView()
    observeBillingStatus()
    loadWebUrl()
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    Logger.debug(tagOf(this), "onNewIntent")
  }

  private fun observeBillingStatus() {
    // Errors are only logged, so the ad keeps whatever visibility it last had.
    addSubscription(
        billingService.observeSubscriptionStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::updateAdVisibility, Action1 { tr -> logSubscriptionError(tr) })
    )
  }

  /**
   * Only PAID hides the ad, and every other status shows it. Loading the ad happens separately in
   * requestAdOnce.
   */
  private fun updateAdVisibility(status: BillingService.SubscriptionStatus) {
    if (status == BillingService.SubscriptionStatus.PAID) {
      adView.setGone()
    } else {
      adView.show()
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun configureWebView() {
    webView.settings.javaScriptEnabled = true
    webView.settings.builtInZoomControls = true
    webView.settings.domStorageEnabled = true
    webView.settings.loadWithOverviewMode = true
    webView.settings.useWideViewPort = true
    webView.settings.javaScriptCanOpenWindowsAutomatically = true
    webView.settings.domStorageEnabled = true
    webView.settings.setGeolocationEnabled(true)
    webView.settings.allowUniversalAccessFromFileURLs = false
    webView.settings.allowFileAccessFromFileURLs = false
    webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    webView.webViewClient = PageLoadClient()
  }

  private fun loadWebUrl() {
    // With no URL extra, nothing loads. Progress never appears and no ad is requested.
    webUrl?.let {
      webView.loadUrl(it)
    }
  }

  private fun requestAdOnce() {
    if (!adRequested) {
      adRequested = true
      adView.loadAd(AdRequest.Builder().build())
    }
  }

  /**
   * Declared inner so its callbacks can reach the activity's progressView and requestAdOnce.
   */
  private inner class PageLoadClient : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
      super.onPageStarted(view, url, favicon)
      progressView.show()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
      super.onPageFinished(view, url)
      // onPageFinished can fire for more than one load. The flag limits ad loading to one request
      // per activity instance.
      requestAdOnce()
      progressView.setGone()
    }
  }

  companion object {

    private const val EXTRA_WEB_URL = "extra_web_url"

    fun newIntent(url: String, context: Context): Intent {
      return Intent(context, InternalWebBrowserActivity::class.java)
          .putExtra(EXTRA_WEB_URL, url)
    }

    /**
     * Declared as an extension inside the companion, so it can use the private key while reading
     * this activity's intent.
     */
    private fun InternalWebBrowserActivity.readWebUrl(): String? {
      return intent.getStringExtra(EXTRA_WEB_URL)
    }

    private fun logSubscriptionError(tr: Throwable) {
      Logger.logExceptionForTag("InternalWebBrowserActivity", tr)
    }
  }
}
