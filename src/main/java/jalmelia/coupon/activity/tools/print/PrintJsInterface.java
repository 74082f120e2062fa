package jalmelia.coupon.activity.tools.print;

import android.util.Base64;
import android.webkit.JavascriptInterface;

/**
 * What the cloud print dialog page reads through "AndroidPrintDialog": the document downloaded by
 * SupportPrintActivity (base64), its type and title; the page's close message closes the screen.
 */
class PrintJsInterface {

    private final SupportPrintActivity activity;

    PrintJsInterface(SupportPrintActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getType() {
        return "application/pdf";
    }

    @JavascriptInterface
    public String getTitle() {
        return activity.title;
    }

    @JavascriptInterface
    public String getContent() {
        return activity.pdfData == null ? "" : Base64.encodeToString(activity.pdfData, Base64.NO_WRAP);
    }

    @JavascriptInterface
    public String getEncoding() {
        return "base64";
    }

    @JavascriptInterface
    public void onPostMessage(String message) {
        if (message != null && message.startsWith("cp-dialog-on-close")) {
            activity.finish();
        }
    }
}
