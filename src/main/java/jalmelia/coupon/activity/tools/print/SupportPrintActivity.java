/*
 * Prints a coupon by first fetching its content off the main thread with PdfFetchTask and keeping
 * the bytes in pdfData. It then loads the cloud print dialog page in a JavaScript-enabled WebView.
 * PrintJsInterface is exposed to that page under the name AndroidPrintDialog, and
 * SupportPrintWebViewClient is attached as the WebView client. An empty URL closes the screen at
 * once.
 */
package jalmelia.coupon.activity.tools.print;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import jalmelia.coupon.R;
import app.analytics3.Analytics;

@SuppressLint({"InlinedApi", "NewApi"})
public class SupportPrintActivity extends Activity implements View.OnClickListener {

    private String url;
    private WebView webView;
    private View loadingPlaceholder;
    String title;
    byte[] pdfData;

    // Same launch rules as PrintActivity.start: nothing happens for a null context or an empty
    // URL, and the title extra is only set when non-empty.
    public static void start(Context packageContext, String url, String title) {
        if (packageContext == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(packageContext, SupportPrintActivity.class);
        intent.putExtra("print_url", url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        packageContext.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.getInstance().logScreen(this, R.string.screen_name_print_legacy);
        if (getIntent() != null) {
            this.url = getIntent().getStringExtra("print_url");
            this.title = getIntent().getStringExtra("title");
        }
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            setContentView(R.layout.activity_print_support);
            findViewById(R.id.close_button).setOnClickListener(this);
            this.loadingPlaceholder = findViewById(R.id.loading_placeholder);
            this.webView = (WebView) findViewById(R.id.webview);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setWebViewClient(new SupportPrintWebViewClient(this));
            this.webView.addJavascriptInterface(new PrintJsInterface(this), "AndroidPrintDialog");
            // The thread pool executor lets the fetch run in parallel instead of waiting behind
            // other tasks on the default serial executor.
            new PdfFetchTask(this, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    // Once the content has been downloaded, the cloud print dialog is opened to print it.
    final void onContentLoaded(byte[] output) {
        // The bytes are stored even when they are empty or the dialog is not loaded, so pdfData
        // always holds the latest result. Null or empty data, a finishing activity or a missing
        // WebView leave the dialog page unloaded.
        this.pdfData = output;
        if (pdfData != null && (pdfData.length != 0) && !isFinishing() && webView != null) {
            webView.loadUrl("https://www.google.com/cloudprint/dialog.html");
        }
    }

    final void hideLoadingPlaceholder() {
        loadingPlaceholder.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_button) {
            finish();
        }
    }
}
