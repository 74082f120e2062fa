/*
 * Queues a display-interstitial action and preloads its content into the shared M2MWebView, then
 * shows it once it is ready. handle stores the context, copies the action JSON retyped as
 * DISPLAY_INTERSTITIAL with a timestamp, and queues the copy in the state manager. It then posts
 * prepareWebView to the main thread. After the web view resets, loadInterstitial builds the
 * display handler from the copy and starts prepare with a listener. preloadCompleted or
 * loadFinished then calls executeDisplayHandler, which dispatches the display handler at most
 * once. The fields actionContext, webView, displayHandler and executed are shared across these
 * steps, so handle must run first.
 */
package com.nortafen.m2m.internal.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.geofence.utils.M2MError;
import com.nortafen.m2m.internal.data.SniffAndTellConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.ExecutorUtil;
import com.nortafen.m2m.internal.util.PackageUtil;
import com.nortafen.m2m.internal.webview.GenericM2MWebViewClientListener;
import com.nortafen.m2m.internal.webview.M2MWebView;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class QueueInterstitialActionHandler extends ActionHandler {
    public static String logTag = "inmarket." + QueueInterstitialActionHandler.class.getSimpleName();
    /**
     * Injected inside handle when still null, before the first logEvent.
     */
    public AnalyticsManager analyticsManager;

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Replaced by M2MWebView.getInstance at each step; it stays null until the first successful
     * lookup.
     */
    public M2MWebView webView = null;

    /**
     * Set by handle; executeDisplayHandler reads it, so that method needs handle to have run
     * first.
     */
    public ActionHandlerContext actionContext;
    /**
     * Built in loadInterstitial; it stays null if the factory throws, which executeDisplayHandler
     * reports as "no display handler".
     */
    public DisplayInterstitialActionHandler displayHandler;
    /**
     * Set once the display handler has been submitted, so a second ready callback logs "already
     * executed" instead of showing it twice.
     */
    public boolean executed = false;

    public QueueInterstitialActionHandler(JSONObject actionJSON) {
        super(actionJSON);
    }

    /**
     * Without an available WebView, or if getInstance throws, the method returns and nothing is
     * loaded or shown.
     */
    private void prepareWebView(final Context context, final String origUrl, final JSONObject actionJSON, final ActionHandlerContext actionContext) {
        try {
            if (!PackageUtil.isWebViewAvailable(context)) {
                return;
            }
            webView = M2MWebView.getInstance(context);
        }
        catch (Exception e) {
            return;
        }

        webView.resetIfNeeded(new Runnable() {

            @Override
            public void run() {
                loadInterstitial(origUrl, context, actionJSON, actionContext);
            }
        });
    }

    public static void invokeDisplayHandler(QueueInterstitialActionHandler queueInterstitialHandler)
    {
        queueInterstitialHandler.executeDisplayHandler();
    }

    /**
     * synchronized makes the check and the setting of executed atomic when callbacks race. The
     * do/while(false) block stops at the first failing condition. For example, when all checks
     * pass, message stays null, the handler is submitted and executed becomes true; a second call
     * then stops at "already executed". The inForeground value is only logged, and the foreground
     * check queries State again.
     */
    public final synchronized void executeDisplayHandler() {
        boolean inForeground = State.instance().isInForeground(actionContext.getContext());
        Log.debug(logTag, "executeDisplayActionHandler() - ExecutionHandler in foreground? " + inForeground);
        String message = null;
        do {
            if (executed) {
                message = "already executed";
                break;
            }
            if (!State.instance().isReadyForEngagement()) {
                message = "not ready for engagement";
                break;
            }
            if (!State.instance().isInForeground(actionContext.getContext())) {
                message = "not in the foreground";
                break;
            }
            if (displayHandler == null) {
                message = "no display handler";
                break;
            }
        } while (false);
        if (message == null) {
            // executed is set only after a real dispatch, so failed checks leave a later callback
            // free to try again.
            ExecutorUtil.execute(displayHandler);
            executed = true;
        } else {
            Log.info(logTag, "executeDisplayActionHandler() - Display Interstitial not executed - " + message);
        }
    }

    private void loadInterstitial(final String m2mURL, final Context context, final JSONObject actionJSON, final ActionHandlerContext actionContext) {

        Log.debug(logTag, "handle() - myWebView.resetIfNeeded runnable entered");
        try {
            // The URL is recorded even if the load stops below; a JSON failure here is logged and
            // loading continues.
            State.instance().getStateManager().setM2mUrl(m2mURL);
        } catch (JSONException e) {
            Log.error(logTag, "Exception - " + e.getMessage(), e);
        }
        try {
            if (!PackageUtil.isWebViewAvailable(context))
            {
                return;
            }
            webView = M2MWebView.getInstance(context);
        }
        catch (Exception e) {
            return;
        }
        try {
            // The copied JSON has type DISPLAY_INTERSTITIAL, which is why the factory result is
            // cast; the display handler gets its own ActionHandlerContext wrapping the same
            // Android context.
            displayHandler = (DisplayInterstitialActionHandler)ActionHandler.Type.factoryObject(actionJSON);
            displayHandler.setContext(new ActionHandlerContext(actionContext.getContext()));
        } catch (ActionHandlerFactoryException e) {
            Log.error(logTag, "ActionHandlerFactoryException", e);
        }

        Log.debug(logTag, "Queue interstital Webview State " + M2MWebView.getState().name());
        Log.publicLog.debug("inmarket.M2M",  "Webview State " + M2MWebView.getState().name());

        try {
            if (!PackageUtil.isWebViewAvailable(context))
            {
                return;
            }
            webView = M2MWebView.getInstance(context);
        }
        catch (Exception e) {
            return;
        }

        // Each callback removes this listener from the shared web view client once it fires, so
        // later loads do not reach this handler again.
        webView.prepare(new GenericM2MWebViewClientListener() {
            @Override
            public void preloadCompleted(M2MWebView webview) {
                super.preloadCompleted(webview);
                if (webview.getWebViewClient() != null)
                    webview.getWebViewClient().removeListener(this);
                Log.debug(logTag, "handle() - myWebView.prepare runnable - preloadCompleted called");
                invokeDisplayHandler(QueueInterstitialActionHandler.this);
            }

            @Override
            public void loadFinished(final M2MWebView webView) {
                super.loadFinished(webView);
                Log.debug(logTag, "handle() - myWebView.prepare runnable - Call loadFinished from Queue Interstitial");
                Log.publicLog.debug("inmarket.M2M", "loadFinished:Queue " + M2MWebView.getState().name());

                //triggerEngagement
                State.instance().getListener().engagementReceived();

                // engagementReceived is reported first; when no client is attached or the app has
                // gone to the background, the content is unloaded and never displayed.
                if ((webView.getWebViewClient() == null) || !State.instance().isInForeground(context)) {
                    webView.unload();
                    return;
                }
                else {
                    webView.getWebViewClient().removeListener(this);
                    invokeDisplayHandler(QueueInterstitialActionHandler.this);
                }
            }

            @Override
            public void onError(M2MError error, final M2MWebView webView) {
                super.onError(error, webView);
                if (webView.getWebViewClient() != null)
                    webView.getWebViewClient().removeListener(this);
                Log.debug(logTag, "handle() - myWebView.prepare runnable - onError called");
                Log.publicLog.error("inmarket.M2M", "Error:" + error.toJson().toString());
                State.instance().getListener().onError(error.toJson());
            }

            @Override
            public void removeM2MWebViewActivity(M2MWebView webView) {
                super.removeM2MWebViewActivity(webView);
                if (webView.getWebViewClient() != null)
                    webView.getWebViewClient().removeListener(this);
                Log.debug(logTag, "handle() - myWebView.prepare runnable - removeM2MWebViewActivity called");
                State.instance().getListener().engagementDismissed();
            }
        });
    }

    @Override
    public void handle(ActionHandlerContext context) {
        // Stored in the field because executeDisplayHandler runs later from web view callbacks and
        // needs the context.
        final ActionHandlerContext ac = actionContext = context;
        if (analyticsManager == null)
            ComponentManager.instance.getOrCreateComponent(context.getContext()).inject(this);
        analyticsManager.logEvent("queue_interstitial");

        try {
            // Set up the SniffAndTell config
            if (actionJson.optBoolean("sniffandtell", false)) {
                State.instance().prepareSniffAndTell();
                SniffAndTellConfig satConfig = new SniffAndTellConfig(context.getContext());
                satConfig.setSurveyId(null);
                satConfig.setSurveyStartTime(0);
                satConfig.setRangeTimeBeforeSurvey(actionJson.optLong(
                        "range_time_before_survey", 1));
                satConfig.save();
            }

            // The copy is made through toString, so adding type and timestamp leaves this
            // handler's own actionJson unchanged.
            final JSONObject actionJSON = new JSONObject(actionJson.toString());
            actionJSON.put("type", Type.DISPLAY_INTERSTITIAL.jsonName);

            // Store the queue time
            long queueTime = System.currentTimeMillis() / 1000;
            actionJSON.put("timestamp", queueTime);
            // put in the state manager
            try {
                // If queueing fails, it is logged and the web view is still prepared.
                State.instance().getStateManager().queueAction(actionJSON);
            } catch (JSONException e) {
                Log.warn(logTag, "JSONException", e);
            }
            final Context appContext = actionContext.getContext();
            final String queueOrigURL = State.instance().getStateManager().getOrigUrl();
            // WebView objects must be used on the UI thread, so preparation is posted to the main
            // looper.
            final Handler handler = new Handler(Looper.getMainLooper());

            handler.post(new Runnable() {
                @Override
                public void run() {
                    prepareWebView(appContext, queueOrigURL, actionJSON, ac);
                }
            });

        } catch (Exception e) {
            // Any failure during setup is logged here, and the web view is then not prepared.
            Log.error(logTag, "Exception", e);
        }
    }
}
