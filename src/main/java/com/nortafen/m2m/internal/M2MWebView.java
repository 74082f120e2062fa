/*
 * Keeps one process-wide WebView that hosts a web page and drives it through JavaScript calls.
 * getInstance builds it once: hidden, transparent, with JavaScript, DOM storage and script-opened
 * windows enabled, and with the payload taken from the package State singleton. Callers then use
 * initialize to register a listener and load the configured URL, preload2 to hand the payload to
 * the page's preload function, and prepareToShow2 and unload2 to drive display. The state field
 * gates which calls act, and preloadPending stops a second preload until setup completes or
 * initialize runs again.
 */
package com.nortafen.m2m.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

public class M2MWebView extends WebView {
	/**
	 * Created on the first getInstance call and never replaced, so the context from that first
	 * call is the one kept.
	 */
	private static M2MWebView webView = null;
	private Context context;
	private State state = State.UNDEFINED;
	/**
	 * Inserted unquoted as the argument of the page's preload call; null means preload2 fetches it
	 * again.
	 */
	public String payload = null;
	private M2MWebViewClient client;
	private static String TAG = "inmarket." + M2MWebView.class.getSimpleName();
	/**
	 * Set when a preload is issued and cleared by setState(SETUPCOMPLETE) and by initialize, so
	 * repeated preload2 calls send only one request.
	 */
	public boolean preloadPending = false;

	private M2MWebView(Context applicationContext) {
		super(applicationContext);
		context = applicationContext;
		// Page scripts can call back into Java through the object named M2MWebView.
		this.addJavascriptInterface(new M2MJsInterface(this), "M2MWebView");
	}

	public void setState(State newState) {
		if (this.state != newState) {
			Log.info(TAG, "setState from " + this.state + " to " + newState);
			this.state = newState;
			// Reaching SETUPCOMPLETE re-arms preload2.
			if (newState == State.SETUPCOMPLETE) {
				this.preloadPending = false;
			}
		}
	}

	public State getState() {
		return this.state;
	}

	/**
	 * Synchronized so two threads cannot both see null and build two views.
	 */
	public static synchronized M2MWebView getInstance(Context newContext) {
		if (webView == null) {
			M2MWebView instance = new M2MWebView(newContext);
			webView = instance;
			instance.setVisibility(View.GONE);
			instance.setBackgroundColor(Color.TRANSPARENT);
			instance.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			instance.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			instance.getSettings().setJavaScriptEnabled(true);
			instance.getSettings().setDomStorageEnabled(true);
			instance.setWebChromeClient(new WebChromeClient() {
				private String TAG = "inmarket.M2MWebChromeClient";

				@Override
				public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
					Log.d(TAG, "console: " + consoleMessage.message() + " -- From line " + consoleMessage.lineNumber()
							+ " of " + consoleMessage.sourceId());
					return true;
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					Log.d(TAG, "url " + view.getUrl() + ", current progress: " + newProgress + "%");
				}

				@Override
				public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
					Log.d(TAG, "spawning new webview");
					WebView newWebview = new WebView(newContext);

					// The pop-up view is nested inside the requesting view and handed back through
					// the transport; sending resultMsg completes the window creation, and
					// returning true reports that a window was made.
					view.addView(newWebview);

					WebViewTransport transport = (WebViewTransport) resultMsg.obj;
					transport.setWebView(newWebview);
					resultMsg.sendToTarget();

					return true;
				}
			});
			instance.setClient(new M2MWebViewClient(instance));

			// the package's State class; the nested enum shadows the simple name here
			instance.payload = com.nortafen.m2m.internal.State.instance().getPayload();
			// Lays the view out at full display size so it has real dimensions before it is
			// attached to any window.
			WindowManager wm = (WindowManager) newContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			instance.layout(0, 0, size.x, size.y);
			Log.info(TAG, "returning a new M2MWebView " + webView + " for impression ");
		}

		return webView;
	}

	public void setClient(M2MWebViewClient client) {
		this.client = client;
		super.setWebViewClient(client);
	}

	public M2MWebViewClient getClient() {
		return this.client;
	}

	public void runJavascript(String inputJs) {
		Log.d(TAG, "javascriptWrapper input:" + inputJs);
		// For example, "unload()" becomes "javascript:unload()", which loadUrl evaluates in the
		// current page instead of navigating away.
		String outputJs = "javascript:" + inputJs;

		this.loadUrl(outputJs);
	}

	public void initialize(M2MWebViewClientListener listener) {
		this.preloadPending = false;

		if (listener != null) {
			this.client.addListener(listener);
		}

		// Loads only from UNDEFINED or CLEAN, so a page that is already set up or preloading is
		// not reloaded when an activity initializes again.
		if ((State.UNDEFINED == this.state || State.CLEAN == this.state) && context != null) {
			M2MSvcConfig m2mSvcConfig = M2MSvcConfig.instance(this.context);
			if (m2mSvcConfig != null) {
				this.loadUrl(m2mSvcConfig.getWebViewUrl());
			}
		}
	}

	public void preload2() {
		// Skips while a preload is pending, already running, or the engagement is showing.
		if (!this.preloadPending && State.SHOWING != this.state && State.PRELOADING != this.state) {
			this.preloadPending = true;
			if (null == payload) {
				payload = com.nortafen.m2m.internal.State.instance().getPayload();
			}

			// With no payload, preloadPending stays true and the state is unchanged, so further
			// calls do nothing until the flag is cleared.
			if (null != payload) {
				// Assigned directly, so setState's logging does not run for this change.
				this.state = State.PRELOADING;
				this.runJavascript("preload(" + payload + ")");
			}
		}
	}

	public void reset() {
		Log.d(TAG, "State before Reset:" + this.state.toString());
		// Only a completed preload is unloaded; clearing payload makes the next preload2 fetch a
		// fresh one.
		if (this.state == State.PRELOADCOMPLETE) {
			this.unload2();
			payload = null;
		}
	}

	public void prepareToShow2() {
		this.runJavascript("prepareToShow()");
	}

	public void unload2() {
		this.runJavascript("unload()");
	}

	/**
	 * Lifecycle of the hosted page; UNDEFINED is the starting value.
	 */
	public enum State {
		INITIALIZING,
		SETUPCOMPLETE,
		PRELOADING,
		PRELOADCOMPLETE,
		READYTOSHOW,
		SHOWING,
		CLEAN,
		FAILURE,
		UNDEFINED
	}
}
