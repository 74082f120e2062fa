/*
 * Opens a web page in a JavaScript-enabled WebView and hands it to the system print framework
 * after a 5 second quiet period. PrintWebViewClient is attached as the WebView client.
 * printWhenReady debounces on a main-thread Handler, so each call pushes the print back. When the
 * timeout runnable finally runs, it sets timedOut and the WebView's print adapter is sent to
 * PrintManager. onDestroy removes any pending runnable, so no print starts after the screen
 * closes.
 */
package jalmelia.coupon.activity.tools.print;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import jalmelia.coupon.R;
import app.analytics3.Analytics;

@SuppressLint("NewApi")
public class PrintActivity extends Activity implements View.OnClickListener {
    private String url;
    private WebView webView;
    private View loadingPlaceholder;
    private String title;
    private Handler handler;
    private Runnable timeoutRunnable;
    boolean timedOut;

    /**
     * Nothing is launched for a null context or an empty URL. The title extra is added only when
     * non-empty, so otherwise PrintActivity reads null and falls back to the job name "Coupon".
     */
    public static void start(Context launchContext, String url, String title) {
        if (launchContext == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(launchContext, PrintActivity.class);
        intent.putExtra("print_url", url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        launchContext.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.getInstance().logScreen(this, R.string.screen_name_print);
        if (getIntent() != null) {
            this.url = getIntent().getStringExtra("print_url");
            this.title = getIntent().getStringExtra("title");
        }

        // An empty URL closes the screen before any layout is set, so webView and
        // loadingPlaceholder stay null in that case.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            setContentView(R.layout.activity_print);
            findViewById(R.id.close_button).setOnClickListener(this);
            this.webView = (WebView) findViewById(R.id.webview);
            this.webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new PrintWebViewClient(this));
            // From Lollipop on, WebView blocks insecure resources on secure pages by default; this
            // setting allows them so the printed page is complete.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            loadingPlaceholder = findViewById(R.id.loading_placeholder);
            loadPage();
        }
    }

    private void loadPage() {
        webView.loadUrl(url);
    }

    // Each call restarts a 5 second delay; once it has run out the page is sent to the printer.
    final void printWhenReady() {
        if (!timedOut) {
            if (handler != null) {
                handler.removeCallbacks(timeoutRunnable);
            }
            // The Handler and its runnable are created on the first call and reused by every later
            // call.
            if (handler == null) {
                handler = new Handler();
                timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // timedOut is never reset in this class, so any later call to
                        // printWhenReady prints straight away.
                        timedOut = true;
                        printWhenReady();
                    }
                };
            }
            // Example: calls at 0 s and 3 s leave one pending run, at 8 s, which sets timedOut and
            // re-enters this method to print.
            handler.postDelayed(timeoutRunnable, 5 * 1000);
        } else {
            hideLoadingPlaceholder();
            String jobName = title;
            if (TextUtils.isEmpty(jobName)) {
                jobName = "Coupon";
            }
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            printManager.print(jobName, webView.createPrintDocumentAdapter(), new PrintAttributes.Builder().build());

        }
    }

    private void hideLoadingPlaceholder() {
        loadingPlaceholder.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_button) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // handler is still null if printWhenReady never ran.
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        super.onDestroy();
    }
}
