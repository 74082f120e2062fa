package com.nortafen.m2m.internal;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortafen.m2m.internal.geofence.utils.M2MError;
import com.nortafen.m2m.internal.log.Log;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class M2MWebViewClient extends WebViewClient {
    /**
     * Event names are resolved against this interface, so each name passed to dispatchToListeners
     * must match one of its public methods.
     */
    private static final Class listenerClass = M2MWebViewClientListener.class;

    private static final String TAG = "inmarket." + M2MWebViewClient.class.getSimpleName();

    private M2MWebView webView;
    /**
     * Guarded by this object's monitor; while it is false, shouldOverrideUrlLoading returns false
     * for every URL and the WebView loads it.
     */
    private boolean finished = false;
    private Handler mainHandler;
    private List<M2MWebViewClientListener> listeners;

    public M2MWebViewClient(M2MWebView webView) {
        this.listeners = new ArrayList<M2MWebViewClientListener>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.webView = webView;
    }

    /**
     * Returns this client so calls can be chained. The listener joins the list only when the
     * posted task runs, but any event dispatched after this call returns is queued behind that
     * task and reaches the listener.
     */
    public M2MWebViewClient addListener(M2MWebViewClientListener listener) {
        scheduleListenerChange(listener, true);
        return this;
    }

    public void removeListener(M2MWebViewClientListener listener) {
        scheduleListenerChange(listener, false);
    }

    private void scheduleListenerChange(M2MWebViewClientListener listener, boolean isAdd) {
        synchronized (listeners) {
            mainHandler.post(() -> {
                updateListenerList(isAdd, listener);
            });
        }
    }

    private void updateListenerList(boolean isAdd, M2MWebViewClientListener listener) {
        if(isAdd) {
            // A listener that is already present is not added again, so it receives each event
            // once.
            if(!listeners.contains(listener)) listeners.add(listener);
        } else {
            listeners.remove(listener);
        }
    }

    /**
     * Parameter types come from the arguments' runtime classes, and getMethod needs an exact
     * match. For example, onError is found only if the interface declares onError(M2MError,
     * M2MWebView) and webView's runtime class is M2MWebView itself. A null argument throws
     * NullPointerException from getClass. An unknown name is only printed, and no listener is
     * called.
     */
    private synchronized void dispatchToListeners(String methodName, Object ...params) {
        final Method method;
        final Object[] objects = params;
        Class[] methodParams = new Class[objects.length];
        for(int i = 0; i < objects.length; i++) {
            methodParams[i] = objects[i].getClass();
            Log.aCB.d(TAG, "Class for method " + methodName+ ": " + methodParams[i].getSimpleName());
        }
        try {
            method = listenerClass.getMethod(methodName, methodParams);
            // The lookup runs on the caller's thread, but the calls run later on the main thread,
            // after any listener changes posted before them.
            mainHandler.post(() -> {
                invokeListeners(method, objects);
            });
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    private void invokeListeners(Method method, Object[] objects) {
        synchronized (listeners) {
            for(M2MWebViewClientListener listener : listeners) {
                try {
                    method.invoke(listener, objects);
                } catch(Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.aCB.d(TAG, "Pre finished " + url);
        boolean handled = false;
        synchronized (this) {
            if (!finished) {
                return handled;
            }
        }
        android.util.Log.v(TAG, "in shouldOverrideUrlLoading for url: " + url);

        if(url.startsWith("http://") || url.startsWith("https://")) {
            dispatchToListeners("willSendRequestWithUrl", webView, url);
            handled = true;
        } else if(url.startsWith("m2m://")) {
            M2mURI uri = M2mURI.cb(url);
            boolean dismissAlert = false;
            Intent intent = null;

            android.util.Log.d(TAG, " host " + uri.xp());

            String e;
            // Interstitial commands are told apart by their first path segment. The comparison
            // ignores case for every command except range.
            if(uri.xp() == M2mURI.Type.INTERSTITIAL) {
                e = uri.getPath().get(0);
                if(e != null) {
                    android.util.Log.d(TAG, "path " + uri.getPath().get(0));
                    if(e.equalsIgnoreCase("didFinishPreload")) {
                        webView.setState(M2MWebView.State.PRELOADCOMPLETE);
                        dispatchToListeners("preloadCompleted", webView);
                    } else if(e.equalsIgnoreCase("didFinishPrepareToShow")) {
                        dispatchToListeners("show", webView);
                    } else if(e.equalsIgnoreCase("didFinishLoad")) {
                        dispatchToListeners("loadFinished", webView);
                    } else if(e.equalsIgnoreCase("didFinishShow")) {
                        webView.setState(M2MWebView.State.SHOWING);
                        State.instance().setPayload(null);
                        webView.payload = null;
                    } else if(e.equalsIgnoreCase("didFinishUnload")) {
                        webView.setState(M2MWebView.State.CLEAN);
                        dispatchToListeners("removeM2MWebViewActivity", webView);
                    } else if(e.equalsIgnoreCase("didFinishHide")) {
                        dispatchToListeners("beginUnload", webView);
                        if(uri.xq() && uri.cd("url") != null) {
                            // fired directly, without the dismiss extra
                            Intent hideIntent = new Intent(Intent.ACTION_VIEW);
                            hideIntent.setData(Uri.parse(uri.cd("url")));
                            dispatchToListeners("fireIntent", webView, hideIntent);
                        }
                    } else if(e.equalsIgnoreCase("openBrowser")) {
                        String dismiss = uri.cd("url");
                        String dismissWebApp = uri.cd("dismissWebApp");
                        // Only the value true, in any letter case, starts the unload; the browser
                        // intent is built whether or not it does.
                        if(dismissWebApp != null && dismissWebApp.equalsIgnoreCase("true")) {
                            dispatchToListeners("beginUnload", webView);
                        }

                        if(dismiss != null) {
                            Uri data = Uri.parse(dismiss);
                            intent = new Intent(Intent.ACTION_VIEW, data);
                        }
                    } else if(e.equalsIgnoreCase("click")) {
                        String dismiss = uri.cd("target");
                        String link = uri.cd("url");
                        Uri data = null;
                        // A missing target becomes an empty string and falls to the default
                        // branch, so no intent is fired. browser leaves dismiss_on_success false,
                        // while browser_close and deeplink set it to true.
                        switch(dismiss == null ? "" : dismiss) {
                            case "browser":
                                data = Uri.parse(link);
                                break;
                            case "browser_close":
                                dismissAlert = true;
                                data = Uri.parse(link);
                                break;
                            case "deeplink":
                                dismissAlert = true;
                                data = Uri.parse(link);
                                break;
                            default:
                                android.util.Log.d(TAG, "unhandled click_action " + dismiss);
                        }

                        if(data != null) {
                            intent = new Intent(Intent.ACTION_VIEW, data);
                        }
                    } else if(e.equals("range")) {
                        dispatchToListeners("rangeBeacons", webView);
                    } else {
                        android.util.Log.d(TAG, "unhandled");
                    }
                }
            } else if(uri.xp() == M2mURI.Type.BEACONS) {
                dispatchToListeners("rangeBeacons", webView);
            }

            // openBrowser and click share this path; openBrowser always sends dismiss_on_success
            // false.
            if(intent != null) {
                android.util.Log.v(TAG, "Putting boolean extra");
                intent.putExtra("dismiss_on_success", dismissAlert);
                dispatchToListeners("fireIntent", webView, intent);
            }

            handled = true;
        } else if(!url.startsWith("about")) {
            Uri data = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, data);
            if(M2mURI.f(view.getContext(), intent)) {
                dispatchToListeners("beginUnload", webView);
            }
        }

        return handled;
    }

    @Override
    public synchronized void onPageFinished(WebView view, String url) {
        // Set under the same monitor that shouldOverrideUrlLoading checks, so interception begins
        // only after this point.
        this.finished = true;
        String output = "finished loading " + url + " at " + (new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")).format(new Date());
        Log.aCB.d(TAG, output);

        webView.setState(M2MWebView.State.SETUPCOMPLETE);
        String payload = "";
        if(payload != null) {
            Log.aCB.d(TAG, "payload " + payload);
            dispatchToListeners("loadFinished", webView);
        }

        super.onPageFinished(view, url);
    }

    @Override
    public synchronized void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.finished = false;
        String output = "started loading " + url + " at " + (new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")).format(new Date());
        Log.aCB.d(TAG, output);
        webView.setState(M2MWebView.State.INITIALIZING);
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Both error callbacks send onError with the M2MError first and the view second, matching the
     * parameter order that dispatchToListeners looks up.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        android.util.Log.e(TAG, "Received Error for url  " + failingUrl + " error : code " + errorCode + "error message: " + description);
        M2MError m2MError = new M2MError(errorCode, description);
        dispatchToListeners("onError", m2MError, webView);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        android.util.Log.e(TAG, "Received Error for url  " + request.getUrl().toString() + " error : code " + error.getErrorCode() + "error message: " + error.getDescription());
        M2MError m2MError = new M2MError(error.getErrorCode(), error.getDescription().toString());
        dispatchToListeners("onError", m2MError, webView);
    }

}
