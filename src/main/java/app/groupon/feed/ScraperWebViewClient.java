/*
 * Drives the extraction step for the scraper's WebView. Once a page finishes loading, it waits six
 * seconds, runs the extraction script, unwraps the returned string into the shared reference, then
 * destroys the view and counts the latch down. The flag it shares with the safety timeout decides
 * which of the two ends the load.
 */
package app.groupon.feed;

import kotlin.text.StringsKt;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.log.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Ref;

/**
 * WebViewClient that waits for the page to load, then runs
 * the extraction script after a render delay.
 */
public final class ScraperWebViewClient extends WebViewClient {

    public final Ref.BooleanRef state;
    public final AtomicReference reference;
    public final CountDownLatch latch;

    public ScraperWebViewClient(Ref.BooleanRef state, AtomicReference ref, CountDownLatch latch) {
        this.state = state;
        this.reference = ref;
        this.latch = latch;
    }

    @Override
    public void onPageFinished(WebView view, String finishedUrl) {
        // onPageFinished can fire more than once, and each call schedules an extraction, but only
        // the first of them to run claims the flag.
        if (state.element) return;

        Logger.debug("GrouponWebViewScraper", "Page loaded: " + finishedUrl);
        new Handler(Looper.getMainLooper()).postDelayed(() -> evaluateExtraction(state, view, reference, latch), 6000L);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String host = request.getUrl().getHost();
        if (host == null) return false;
        // Navigations to hosts other than groupon.com and its subdomains are cancelled. A URL
        // with no host loads normally.
        return !host.equals("groupon.com") && !host.endsWith(".groupon.com");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.recordBreadcrumb("GrouponWebViewScraper", "WebView error: " + errorCode + " - " + description + " for " + failingUrl);
    }

    public static final void evaluateExtraction(Ref.BooleanRef state, WebView view, AtomicReference ref, CountDownLatch latch) {
        if (state.element) return;
        // Claiming the flag before evaluating makes a safety timeout that fires while the script
        // runs do nothing, leaving the view alive for the callback.
        state.element = true;

        view.evaluateJavascript(GrouponWebViewScraper.getExtractionScript(), result -> handleExtractionResult(ref, view, latch, result));
    }

    /**
     * Destroys the view and releases the latch even when unwrapping throws; in that case the
     * reference stays null, and fetchDeals returns an empty list.
     */
    public static final void handleExtractionResult(AtomicReference ref, WebView view, CountDownLatch latch, String result) {
        try {
            // evaluateJavascript wraps the result in quotes and escapes
            if (result.startsWith("\"") && result.endsWith("\"")) {
                // Example: the quoted value {\"strategy\":\"none\"} becomes {"strategy":"none"}
                // once the outer quotes are removed and \" is unescaped.
                result = result.substring(1, result.length() - 1);
                result = StringsKt.replace(result, "\\\"", "\"", false);
                result = StringsKt.replace(result, "\\\\", "\\", false);
                result = StringsKt.replace(result, "\\/", "/", false);
            }
            Logger.debug("GrouponWebViewScraper", "JS extraction result length: " + result.length());
            ref.set(result);
        } catch (Throwable e) {
            Logger.recordBreadcrumb("GrouponWebViewScraper", "Error processing JS result: " + e.getMessage());
        }
        view.stopLoading();
        view.destroy();
        latch.countDown();
    }
}
