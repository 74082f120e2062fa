/*
 * Full-screen, portrait, transparent activity that shows the shared M2MWebView and serves as its
 * client listener. launch posts to the main thread and starts the activity from the current
 * activity held by State. onCreate attaches the singleton view and calls initialize. The page's
 * callbacks (loadFinished, preloadCompleted, showPendingAd) then move it through preload2 and
 * prepareToShow2, while onStart skips ahead if the view is already set up or preloaded. The static
 * hidden flag, the bgFromIntentFire flag and the static rangingListener let the lifecycle methods
 * decide when to unload the page or finish, and let beacon ranging results reach the page.
 */
package com.nortafen.m2m.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.nortafen.m2m.M2MListener;
import com.nortafen.m2m.R;
import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.geofence.utils.M2MError;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.Json;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class M2MWebViewActivity extends Activity implements M2MWebViewClientListener {
	private static final String TAG = "inmarket." + M2MWebViewActivity.class.getSimpleName();
	M2MWebView webView;
	/**
	 * Animation resource ids, filled from R.anim on the first onCreate; -1 means not yet set.
	 */
	public static int slideUpId = -1;
	public static int slideDownId = -1;
	/**
	 * Static, so shared across instances; it is false between onStart and onStop and is read by
	 * the delayed unload in onDestroy.
	 */
	private static boolean hidden = true;
	/**
	 * True while an intent fired from the page is starting another activity, so the onStop that
	 * follows keeps the engagement alive.
	 */
	private boolean bgFromIntentFire = false;
	public static final String RANGE = M2MWebViewActivity.class.getSimpleName() + "range";

	/**
	 * Held weakly so the activity does not keep the host's listener alive; each use checks get()
	 * for null.
	 */
	public static WeakReference<M2MListener> m2mListener;

	@SuppressLint("InlinedApi")
	public static void launch(Context context) {
		Handler handler = new Handler(Looper.getMainLooper());
		final Context applicationContext = context.getApplicationContext();
		// Posted to the main looper so launch may be called from any thread.
		handler.post(() -> {

			Intent intent = new Intent(context, M2MWebViewActivity.class);

			intent.setPackage(context.getPackageName());
			intent.setAction("com.nortafen.m2m.internal.M2MWebViewActivity.DISPLAY_INTERSTITIAL");
			M2MServiceUtil.prepareIntent(context, intent);
			// Starts from the activity that State reports as current; when there is none, the
			// launch is only logged and dropped.
			if (State.instance().getCurrentActivity() != null) {
				com.nortafen.m2m.internal.log.Log.PUBLIC.log("inmarket.M2M", "Launch M2M Activity");
				State.instance().getCurrentActivity().startActivity(intent);
			} else {
				com.nortafen.m2m.internal.log.Log.PUBLIC.log("inmarket.M2M", "No activity to launch m2m activity with");
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Color 0 is fully transparent, so the host app shows through around the page.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		m2mListener = M2MServiceUtil.getListener();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		if (slideUpId == -1) {
			slideUpId = R.anim.slide_up;
			slideDownId = R.anim.slide_down;
		}

		Log.d(TAG, "onCreate M2MWebViewActivity:Setting up the webView");
		webView = M2MWebView.getInstance(this);

		Log.d(TAG, "m2mWebView.state = " + webView.getState());
		webView.setVisibility(View.VISIBLE);

		// A view can have only one parent, and the singleton may still sit in an earlier
		// activity's layout; addView would throw if it were not detached first.
		if (webView.getParent() != null) {
			((ViewGroup) (webView.getParent())).removeView(webView);
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
  		layout.setBackgroundColor(Color.TRANSPARENT);
  		layout.addView(webView);
		// Must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		webView.requestLayout();

		// Registers this activity as the listener and loads the page if the view is UNDEFINED or
		// CLEAN.
		webView.initialize(this);
		webView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.info(TAG, "onBackPressed() dismissing activity");
		andFin();
	}

	@Override
	public void onStart() {
		super.onStart();
		hidden = false;
		bgFromIntentFire = false;
		// Registered again on each start because onStop removes it.
		webView.getClient().addListener(this);
		Log.info(TAG, "onStart() M2M Webview State " + webView.getState().name());
		com.nortafen.m2m.internal.log.Log.PUBLIC.log("inmarket.M2M", "onStart() Webview State " + webView.getState().name());
		// A view that already preloaded is shown at once, and one that only finished setup starts
		// preloading; any other state waits for client callbacks.
		if (webView.getState() == M2MWebView.State.PRELOADCOMPLETE || webView.getState() == M2MWebView.State.READYTOSHOW) {
			com.nortafen.m2m.internal.log.Log.PUBLIC.log("inmarket.M2M", "Showing Engagement");

			M2MListener listener = m2mListener != null ? m2mListener.get() : null;
			if (listener != null) {
				listener.engagementShowing();
			}
			webView.prepareToShow2();
		} else if (webView.getState() == M2MWebView.State.SETUPCOMPLETE) {
			webView.preload2();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		hidden = true;
		Log.info(TAG, "onStop() M2M Activity, webview State " + webView.getState().name());
		// Unless an intent the page fired caused the stop, leaving the screen ends the engagement:
		// the page is unloaded and the activity finished.
		if (!this.bgFromIntentFire) {
			webView.unload2();
			finish();
		}
		webView.getClient().removeListener(this);
	}

	public void andFin() {
		Log.info(TAG, "andFin() M2M activity done, webview state " + webView.getState().name());
		// Unloads first, then waits on a background executor for the dismissed handlers tied to
		// this activity; an interrupt is only logged.
		beginUnload(webView);
		ExecutorUtil.execute(() -> {
			try {
				ExecutorUtil.waitForDismissedHandlers(M2MWebViewActivity.this);
			} catch (InterruptedException e) {
				com.nortafen.m2m.internal.log.Log.error(TAG,
						"InterruptedException waiting for \"dismissed\" ActionHandler objects to execute.",
						e);
			}
		});
	}

	public int dpToPx(int px) {
		return Math.round(px * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	@Override
	public void onPageLoadFinished(M2MWebView webView) {
		Log.info(TAG, "Call onPageLoadFinished");
	}

	@Override
	public void loadFinished(M2MWebView webView) {
		Log.info(TAG, "Call preload from M2MWebViewActivity");
		com.nortafen.m2m.internal.log.Log.PUBLIC.log("inmarket.M2M", "WebView Will Preload");
		this.webView.preload2();
	}

	@Override
	public void preloadCompleted(M2MWebView webView) {
		Log.info(TAG, "Call preloadComplete from " + this.getClass().getSimpleName());

		// Same sequence as showPendingAd and onStart: prepare the page, then tell the host the
		// engagement is showing.
		this.webView.prepareToShow2();

		com.nortafen.m2m.internal.log.Log.PUBLIC.log("inmarket.M2M", "Showing Engagement");

		M2MListener listener = m2mListener != null ? m2mListener.get() : null;
		if (listener != null) {
			listener.engagementShowing();
		}
	}

	@Override
	public void show(M2MWebView webView) {
		this.webView.runJavascript("show()");
	}

	@Override
	public void beginUnload(M2MWebView webView) {
		this.webView.unload2();
	}

	@Override
	public void removeM2MWebViewActivity(M2MWebView webView) {

		Log.info(TAG, "removeM2MWebViewActivity()");
		com.nortafen.m2m.internal.log.Log.PUBLIC.log("inmarket.M2M", "Removing Engagement");
		M2MListener listener = m2mListener != null ? m2mListener.get() : null;
		if (listener != null) {
			listener.engagementDismissed();
		}

		finish();
	}

	@Override
	public void onDestroy () {
		// A page still SHOWING at destroy time is unloaded after 120000 ms (two minutes), unless
		// an onStart has set hidden to false by then.
		if (webView.getState() == M2MWebView.State.SHOWING) {
			new Handler(Looper.getMainLooper()).postDelayed(() -> {
				if (hidden) {
					webView.unload2();
				}
			}, 120000);
		}
		// Clears the static listener only if it is still this instance's own, so a newer
		// activity's listener is left in place.
		if (rangingListener == _rangingListener) {
			rangingListener = null;
		}
		super.onDestroy();
	}

	@Override
	public void fireIntent(M2MWebView webView, Intent intent) {
		Log.info(TAG, "M2M Activity firing intent " + intent.toString());
		try {
			// Set before startActivity because launching another activity triggers this one's
			// onStop; reset if the launch throws so a later stop unloads normally.
			this.bgFromIntentFire = true;
			startActivity(intent);
			// An intent carrying dismiss_on_success=true also unloads the page once launched.
			if (intent.getBooleanExtra("dismiss_on_success", false)) {
				Log.info(TAG, "Boolean extra, unload");
				beginUnload(this.webView);
			}
		} catch (Exception exception) {
			this.bgFromIntentFire = false;
		}
	}

	@Override
	public void willSendRequestWithUrl(M2MWebView webView, String url) {
		Log.info(TAG, "M2M Activity will send request");
		// quoted as a JavaScript string literal so the url cannot break out of the call
		this.webView.runJavascript("willSendRequestWithURL(" + JSONObject.quote(url) + ")");
	}

	@Override
	public void showPendingAd(M2MWebView webView) {
		Log.info(TAG, "Show pending ad");
		this.webView.prepareToShow2();
		com.nortafen.m2m.internal.log.Log.PUBLIC.log("inmarket.M2M", "Showing Engagement");
		M2MListener listener = m2mListener != null ? m2mListener.get() : null;
		if (listener != null) {
			listener.engagementShowing();
		}
	}

	public static RangingListener rangingListener;

	@Override
	public void rangeBeacons(M2MWebView webView) {
		// Published through the static field before the consumer service is started with
		// doNakedRangeAction.
		rangingListener = _rangingListener;
		Intent intent = new Intent(this.getApplicationContext(), IBeaconConsumerService.class);
		intent.setAction(IBeaconConsumerService.doNakedRangeAction);
		intent.setPackage(this.getPackageName());
		M2MServiceUtil.prepareIntent(this, intent);
		startService(intent);
	}

	/**
	 * Builds {"beacons":[{uuid, major, minor, mac, signal, tx}], "location": ...} and passes it to
	 * the page's rangingResults; an empty list yields "beacons":[].
	 */
	public RangingListener _rangingListener = new RangingListener() {
		@Override
		public void onRangingResults(Location location, List<IBeacon> beacons) {

			JSONObject jsonRangedData = new JSONObject();
			try {
				JSONArray jsonIBeacons = new JSONArray();
				for (IBeacon beacon : beacons) {
					JSONObject jsonIBeacon = new JSONObject();
					jsonIBeacon.put("uuid", beacon.getUuid());
					jsonIBeacon.put("major", beacon.getMajor());
					jsonIBeacon.put("minor", beacon.getMinor());
					jsonIBeacon.put("mac", beacon.getMacAddress());
					jsonIBeacon.put("signal", beacon.getRssi());
					jsonIBeacon.put("tx", beacon.getTxPower());
					jsonIBeacons.put(jsonIBeacon);

				}
				jsonRangedData.put("beacons", jsonIBeacons);
				jsonRangedData.put("location", Json.fromLocation(location));
				M2MWebViewActivity.this.webView.runJavascript("rangingResults(" + jsonRangedData.toString() + ")");
			} catch (JSONException e) {
				return;
			}

		}
	};

	@Override
	public void onError(M2MError error, M2MWebView webView) {
		com.nortafen.m2m.internal.log.Log.PUBLIC.log("inmarket.M2M", "Error:" + error.toJson().toString());
	}

	/**
	 * Receives ranged beacons together with the location they were taken at.
	 */
	public interface RangingListener {
		public void onRangingResults(Location location, List<IBeacon> beacons);
	}

}
