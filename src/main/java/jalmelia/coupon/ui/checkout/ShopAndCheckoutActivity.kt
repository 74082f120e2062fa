/*
 * Hosts a store's web page in a WebView and runs a promo-code scan over it. onCreate loads the
 * shop URL from the intent. When a store name is given, it also fetches a list of codes and a
 * script text on an IO thread and delivers both to the main thread. After each page finishes
 * loading, the fetched script is injected into it. The page then calls back through the bridge
 * registered as "android": it opens a savings sheet once, forwards each code being tried and
 * reports the final totals, while the sheet's apply button sends the codes back into the page.
 */
package jalmelia.coupon.ui.checkout

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar

import app.ui.base.TracedAppCompatActivity
import app.di.AppComponent.from as appComponent
import logging.debug
import logging.logError
import logging.logExceptionForTag
import app.promo.savings.PromoSavingsSheet
import tags.tagOf

import com.google.android.material.snackbar.Snackbar

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import jalmelia.coupon.R
import jalmelia.coupon.domain.model.promo.PromoCode

import java.util.concurrent.atomic.AtomicBoolean

import ui.setGone
import ui.show

class ShopAndCheckoutActivity : TracedAppCompatActivity(R.layout.activity_shop_and_checkout) {

    /**
     * Read lazily from the extras that createIntent sets; if the extra is absent this is null and
     * no page is loaded.
     */
    private val shopUrl by lazy {
        intent.getStringExtra("extra_shop_url")
    }

    /**
     * Optional; when null the title reads "Loading..." and neither the code list nor the script is
     * fetched.
     */
    private val storeName by lazy {
        intent.getStringExtra("extra_store_name")
    }

    /**
     * These views are resolved on first use with no locking; the shown code reads them only on the
     * main thread, with bridge calls hopping there through runOnUiThread.
     */
    private val progressBar by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ProgressBar>(R.id.progressBar)
    }

    private val webView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<WebView>(R.id.wvShop)
    }

    private val titleView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tvTitle)
    }

    private val promoRepository by lazy {
        appComponent(this).let { it.drugListLoader }
    }

    private val scriptRepository by lazy {
        appComponent(this).let { it.feedLoader }
    }

    /**
     * Lets showApplyPromosDialog open the sheet at most once per activity instance, even if the
     * page signals repeatedly; compareAndSet flips it on the first call.
     */
    private val promoShown = AtomicBoolean(false)

    /**
     * Set by showPromoDialog and null until then, so applyPromoCode, resetPromoDialog and
     * finishPromoLoading do nothing before the sheet exists.
     */
    private var promoDialog: PromoSavingsSheet? = null

    /**
     * Filled by the lookup in onCreate and replaced wholesale on each successful emission; it
     * stays empty until the lookup succeeds.
     */
    private val promoCodes: MutableList<String> = mutableListOf()

    /**
     * Null until the server script arrives; once set, it is injected after every finished page
     * load and decides whether the info snackbar appears.
     */
    private var pendingScript: String? = null

    /**
     * Back steps through the page's history first; the activity closes only when the WebView has
     * nowhere to go back to.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        supportActionBar ?. let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
            it.setIcon(R.drawable.ic_clear_black_24dp)
            it.setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp)
        }

        configureWebView()

        shopUrl ?. let {
            webView.loadUrl(it)
        }

        // For example, storeName "Acme" gives "Loading Acme..."; onReceivedTitle later replaces
        // this with the page's own title.
        titleView.text = "Loading" + if (storeName != null) " $storeName..." else "..."

        storeName ?. let { storeName ->
            (promoRepository.lookup(storeName) as Single<List<PromoCode>>)
                .subscribeOn(Schedulers.io())
                .map { list -> list.map { it.code } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { codes ->
                        debug(tagOf(), "Loaded promo codes: ${codes.size}")
                        // The list is cleared and refilled in place because it is a val that
                        // showApplyPromosDialog and the apply listener read.
                        promoCodes.clear()
                        promoCodes.addAll(codes)
                    },
                    { e -> logExceptionForTag("ShopAndCheckoutActivity", e) }
                )

            (scriptRepository.load(storeName) as Single<String>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { script ->
                        pendingScript = script
                        // The snackbar waits for the script to arrive and is shown only if that
                        // script is not blank.
                        showInfoSnackbar()
                        debug(tagOf(), "Retrieved js from server: $script")
                    },
                    { e -> logExceptionForTag("ShopAndCheckoutActivity", e) }
                )

        }
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    private fun configureWebView() {
        // JavaScript must be enabled for both the injected script and the "android" bridge to run.
        webView.settings.javaScriptEnabled = true
        webView.settings.builtInZoomControls = true
        webView.settings.domStorageEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.settings.setGeolocationEnabled(true)
        webView.settings.allowUniversalAccessFromFileURLs = true
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        webView.webViewClient = PromoWebViewClient()
        webView.webChromeClient = ProgressWebChromeClient()
        // Exposes PromoJsBridge's @JavascriptInterface methods to page scripts under the name
        // "android".
        webView.addJavascriptInterface(PromoJsBridge(), "android")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button acts as back while there is page history; otherwise it falls
        // through to default handling.
        return if (item.itemId == android.R.id.home && webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun showInfoSnackbar() {
        pendingScript?.let { script ->
            if (script.isNotBlank()) {
                val snackbar = Snackbar.make(
                    findViewById<View>(R.id.clContent),
                    "After adding items to your cart, we'll automatically check for any additional promo code savings before you checkout!",
                    Snackbar.LENGTH_LONG
                )
                val textView =
                    snackbar.view.findViewById<TextView>(R.id.snackbar_text)
                // Lets the long message wrap to up to five lines.
                textView.maxLines = 5
                snackbar.show()
            }
        }
    }

    /**
     * Called at each page start, so the icon becomes a back arrow once history exists and a close
     * icon otherwise, matching what onOptionsItemSelected will do.
     */
    private fun updateNavigationIcons() {
        if (webView.canGoBack()) {
            supportActionBar ?. apply {
                setIcon(R.drawable.ic_arrow_back_black_24dp)
                setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
            }
        } else {
            supportActionBar ?. apply {
                setIcon(R.drawable.ic_clear_black_24dp)
                setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp)
            }
        }
    }

    private fun showApplyPromosDialog() {
        debug(tagOf(), "showApplyPromosDialogFor: $storeName")
        // The flag is set even when no codes are loaded yet, so if the page signals before the
        // lookup finishes, the sheet is not offered later on this screen.
        if (promoShown.compareAndSet(false, true)) {
            if (promoCodes.isEmpty()) {
                debug(tagOf(), "Promo codes are not available")
            } else {
                showPromoDialog(promoCodes)
            }
        } else {
            logError(
                tagOf(),
                "Apply promo codes dialog has already been shown previously, skipping..."
            )
        }
    }

    private fun applyPromoCode(promoCode: String) {
        promoDialog?.applyPromoCode(promoCode)
    }

    private fun resetPromoDialog() {
        promoDialog?.clearPromoCode()
    }

    private fun startApplyingPromos(promoCodes: List<String>) {
        // Clears any code shown from an earlier attempt before a new scan starts.
        resetPromoDialog()
        debug(tagOf(), "Start applying promo codes for $storeName")
        runScript(buildPromoScript(promoCodes))
    }

    /**
     * Script runs by loading a javascript: URL into the current page; for example, "a();" becomes
     * "javascript:a();".
     */
    private fun runScript(js: String) {
        "javascript:$js".let { e ->
            debug(tagOf(), "run js: $e")
            webView.loadUrl(e)
        }
    }

    private fun finishPromoLoading(
        promoCode: String?,
        baseTotal: Double,
        bestTotal: String?,
        skipPageReload: Boolean
    ) {
        // When a code was found, the page is reloaded unless the page asked to skip that through
        // the V2 callback.
        if (promoCode != null && !skipPageReload) {
            webView.reload()
        }
        debug(
            tagOf(),
            "finishPromoLoading: promoCode = $promoCode, baseTotal = $baseTotal, bestTotal = $bestTotal"
        )
        promoDialog?.applySavings(
            promoCode != null && bestTotal != null,
            bestTotal?.let {
                baseTotal - bestTotal.toDouble()
            }
        )
    }

    /**
     * Uses joinToString's default ", " separator, so ["A1","B2"] yields var promoCodes = ["A1",
     * "B2"]; initScan(promoCodes);.
     */
    fun buildPromoScript(promoCodes: List<String>) = "var promoCodes = [${promoCodes.joinToString(
        transform = {
            "\"$it\""
        }
    )}]; initScan(promoCodes);"

    private fun showPromoDialog(promoCodes: List<String>) {
        val sheet = PromoSavingsSheet()
        // Showing a fragment after state is saved would throw, so the sheet is shown only before
        // then, though it is stored in promoDialog either way.
        if (!supportFragmentManager.isStateSaved) {
            // Not cancelable, so back presses and outside touches do not dismiss it.
            sheet.isCancelable = false
            sheet.show(supportFragmentManager, tagOf(PromoSavingsSheet::class))
            // Tapping apply clears the sheet and starts the page's scan with the given codes.
            sheet.setOnApplyListener { startApplyingPromos(promoCodes) }
        }
        promoDialog = sheet
    }

    inner class PromoWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            progressBar.show()
            updateNavigationIcons()
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            progressBar.setGone()
            // This runs on every finished load with a URL, including reloads triggered by
            // finishPromoLoading, so the script is injected again each time.
            url?.let {
                pendingScript?.let { script -> runScript(script) }
            }
        }
    }

    inner class ProgressWebChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String?) {
            // Null or empty titles are ignored, so the current title text stays.
            title?.takeIf { it.isNotEmpty() }?.let {
                titleView.text = it
            }
        }

        override fun onProgressChanged(view: WebView, progress: Int) {
            // The animated setProgress overload exists only from API 24 (N).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(progress, true)
            } else {
                progressBar.progress = progress
            }
        }
    }

    // Callbacks invoked from the page's scan script; each hops to the UI thread.
    inner class PromoJsBridge {

        private fun runShowApplyDialog(activity: ShopAndCheckoutActivity) {
            activity.showApplyPromosDialog()
        }

        private fun runApplyPromoCode(activity: ShopAndCheckoutActivity, promoCode: String) {
            activity.applyPromoCode(promoCode)
        }

        private fun runScanComplete(
            activity: ShopAndCheckoutActivity,
            promoCode: String?,
            baseTotal: Double,
            bestTotal: String?
        ) {
            activity.finishPromoLoading(promoCode, baseTotal, bestTotal, false)
        }

        private fun runScanCompleteV2(
            activity: ShopAndCheckoutActivity,
            promoCode: String?,
            baseTotal: Double,
            bestTotal: String?,
            skipPageReload: Boolean
        ) {
            activity.finishPromoLoading(promoCode, baseTotal, bestTotal, skipPageReload)
        }

        /**
         * The page calls this when the sheet may be offered; showApplyPromosDialog then applies
         * its one-time and empty-list checks.
         */
        @JavascriptInterface
        fun onApplyPromoCodesDialogCanBeDisplayed() {
            val activity = this@ShopAndCheckoutActivity
            activity.runOnUiThread { runShowApplyDialog(activity) }
        }

        /**
         * Called for each code the page's scan tries, so the sheet can show it.
         */
        @JavascriptInterface
        fun onCodeCheck(promoCode: String) {
            val activity = this@ShopAndCheckoutActivity
            activity.runOnUiThread { runApplyPromoCode(activity, promoCode) }
        }

        /**
         * This older callback always reloads the page when a code was found, whereas V2 lets the
         * page choose.
         */
        @JavascriptInterface
        fun onCodeScanComplete(promoCode: String?, baseTotal: Double, bestTotal: String?) {
            val activity = this@ShopAndCheckoutActivity
            activity.runOnUiThread { runScanComplete(activity, promoCode, baseTotal, bestTotal) }
        }

        @JavascriptInterface
        fun onCodeScanCompleteV2(
            promoCode: String?,
            baseTotal: Double,
            bestTotal: String?,
            skipPageReload: Boolean
        ) {
            val activity = this@ShopAndCheckoutActivity
            activity.runOnUiThread {
                runScanCompleteV2(activity, promoCode, baseTotal, bestTotal, skipPageReload)
            }
        }
    }

    companion object {
        /**
         * storeName may be null; the activity then reads a null extra and skips the fetches.
         */
        fun createIntent(shopUrl: String, storeName: String?, context: Context): Intent {
            return Intent(
                context,
                ShopAndCheckoutActivity::class.java
            ).putExtra("extra_shop_url", shopUrl).putExtra("extra_store_name", storeName)
        }
    }
}
