/*
 * Hosts the app's web front end in a WebView and keeps the device and user state that the server
 * pages need in default SharedPreferences. onCreate handles the launching intent, writes the last
 * known location and device ID to preferences, checks for a first run of a new version, and then
 * calls loadMainPage, which reads those keys back into fields and sends them as query parameters.
 * Later events (searches, notification searches, barcode results, resume prompts) reach the page
 * as javascript: URLs built from the same fields. The preference keys "latlong", "tempzip",
 * "subscription", "lastopened" and "car" are the state shared between these methods.
 */
package jalmelia.coupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.provider.Settings.Secure;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenbetia.wps.WPS;
import com.fenbetia.wps.WPSAuthentication;
import com.fenbetia.wps.WPSContinuation;
import com.fenbetia.wps.WPSLocation;
import com.fenbetia.wps.WPSLocationCallback;
import com.fenbetia.wps.WPSReturnCode;
import com.fenbetia.wps.WPSStreetAddressLookup;

import jalmelia.coupon.tools.Logger2;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OldPhoneActivityNoPlayServices extends Activity implements Animation.AnimationListener {
	
	/** This is where the bulk of functionality and background functions for the app are carried out. **/
	
	private static final FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
	
	//variables
	WebView webView;  //holds the on-screen WebView object (the actual website access) for the app
	/**
	 * Read in showSpecialNoticeOnce; null means the notice stored under the given title has not
	 * been shown yet.
	 */
	String noticeFlag;
	/**
	 * Filled by the WPS location callback with a readable summary of the latest fix.
	 */
	StringBuilder wpsLocationInfo;
	/**
	 * These fields start as "0" placeholders and are overwritten from preferences in loadMainPage;
	 * whatever they hold is concatenated into server URLs and JavaScript calls.
	 */
	String USER = "0";
	String ANDROID_ID = "0";
	String PASS = "0";
	/**
	 * Compared against "Valid" to decide paid status and which menu items to show; showNoSignal
	 * and showSubscriptionExpired store "Expired".
	 */
	String subscription  = "Expired";
	String CITY = "0";
	String zip = "0";
	String tempZip = "0";
	/**
	 * Sent to the server as "po"; loadMainPage sets it to "paid_subscriber", and the menu code
	 * also checks for "CITY".
	 */
	String purchaseStatus = "0";
	String carSetting = "0";
	String dEmail = "0";
	String lookupResult = "0";
	/**
	 * Only ever assigned the literals "true" and "false", so the identity comparisons against
	 * "true" elsewhere match when it was set by refreshLocationAndVersion.
	 */
	String versionUpdated = "false"; 
	String firstName = "";
	String lastName = "";
	/**
	 * Mirrors the "START_AT_TIME_IN_HOUR" preference, holding "on" or "off".
	 */
	String reminderTime = "off";
	String faves;
	int reminderDays = 7;
	/**
	 * Already a query-string fragment, so callers append it directly after an "&".
	 */
	String latLong = "lat=0&lng=0";     //used for geolocation information
	private Stack<String> historyStack = new Stack<String>();
	private ProgressBar loadingBar;   //displays page loading bar
	private String versionName;
	final Handler handler = new Handler();
	/**
	 * Cancelled in onDestroy so its thread does not outlive the activity.
	 */
	final Timer refreshTimer = new Timer();
	final Runnable refreshTask = new Runnable() {
		public void run() {
			onRefreshTick();
		}
	};
	private String settingsTitle = "Personalized settings";
	private String settingsSummary = "Tap to adjust coupon reminders";
	private long lastCheckTime = -1L;
	
	/**
	 * Starts the background keyword service only when the stored value is exactly "on"; a missing
	 * key falls back to the field's current value, which starts as "off".
	 */
	final void startDailyCheckIfOn() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);  //access user preferences
		reminderTime = prefs.getString("START_AT_TIME_IN_HOUR", reminderTime);   //default is off
		if(reminderTime.equals("on")) {
			DownloadKeywordService.start(this);
		}
		
	} //end startDailyCheckIfOn
	
	final void stopDailyService() {
		DownloadKeywordService.stop(this);
		
	} //end stopDailyService
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The timer is cancelled before super.onDestroy so no scheduled task runs against a
		// destroyed activity.
		refreshTimer.cancel();
		super.onDestroy();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupons);
		
		// Stamping the time here means the onResume that follows onCreate sees a gap of a few
		// milliseconds and does not schedule a refresh prompt.
		lastActiveTime = System.currentTimeMillis();
		// Routing the launch intent through onNewIntent lets a search or notification intent that
		// starts the activity be handled like one delivered later.
		onNewIntent(getIntent());   //begin functionality (search, barcode, load webpages within the app, etc.)
		// Order matters: saveCurrentLocation and refreshLocationAndVersion write "latlong",
		// "android_id" and a reset "tempzip" before loadMainPage reads them into fields.
		saveCurrentLocation();		
		refreshLocationAndVersion();
		loadMainPage();

	}   //end onCreate method
	
	/**
	 * Time of the last resume that followed a pause of more than 5 seconds; onResume measures idle
	 * time from it.
	 */
	long lastActiveTime;
	
	@Override
	public void onResume() {
		super.onResume();
		// Example: resuming two hours later gives l = 7,200,000 ms, above the 3,600,000 ms
		// threshold, so a prompt is scheduled with that value and the stamp resets. The int cast
		// wraps for gaps over Integer.MAX_VALUE ms, about 24.8 days.
		long l = System.currentTimeMillis() - lastActiveTime;
		int millisFromLastActive = (int) l;
		if (l > 60*60000) {  //60min
			lastActiveTime = System.currentTimeMillis();
			schedulePrompt(millisFromLastActive); //asks user to refresh information after 8 seconds
		}
		
		// Gaps of 5 seconds or less keep the old stamp, so brief interruptions do not restart the
		// hour count.
		if (l > 5000) { // 5sec
			lastActiveTime = System.currentTimeMillis();
		}
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key gives null, and currentLatLong.equals then throws, as does isConnected
		// when getActiveNetworkInfo returns null with no network; both land in the catch, which
		// only logs.
		String currentLatLong = prefs.getString("latlong",null); 
		
		try {  
			ConnectivityManager connection=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			// When the stored coordinates differ from the ones this instance loaded and a
			// connection is up, the activity is recreated so the page reloads with the new
			// location.
			NetworkInfo activeNetwork = connection.getActiveNetworkInfo();
			
			//restart upon location change
			if (!currentLatLong.equals(latLong) && activeNetwork.isConnected() && !currentLatLong.equals(null)) {
				restartActivity();
			}
		}
		catch (Exception e) {
			Logger2.logException("No Signal", "Lost data connection", e);
		}
	}
	
	public void loadMainPage() {
		// The version code is read first and sent as "ver"; getPackageInfo throwing sends control
		// to the catch below.
		try {
			//sent to the server along with the page request
			int version = getPackageManager().getPackageInfo("jalmelia.coupon", 0).versionCode;
			
			ConnectivityManager connection=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connection.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when there is no default network, so this line
			// throws in that case and the catch shows the no-signal state instead of the else
			// branch.
			boolean isConnected = activeNetwork.isConnected();
			//load webview if there is a signal
			if (isConnected == true) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

				// Each field keeps its current value when the key is missing, so repeated calls
				// never reset a field to a placeholder.
				latLong = prefs.getString("latlong", latLong);
				ANDROID_ID = prefs.getString("android_id", ANDROID_ID);
				CITY = prefs.getString("city", CITY);
				zip = prefs.getString("zip", zip);
				carSetting = prefs.getString("car",carSetting);
				tempZip = prefs.getString("tempzip", tempZip);
				USER = prefs.getString("username", USER);
				subscription = prefs.getString("subscription", subscription);
				
				// Leaves lookupResult unchanged if LocationFinder returns null; the value is sent
				// as "ae".
				loadLookupResult();
				
				long lastOpened;
				// A stored "0" or a missing key both mean never opened; any other non-numeric
				// value makes Long.valueOf throw, which reaches the catch and marks the
				// subscription expired.
				if (prefs.getString("lastopened", "0").equals("0")) {
					lastOpened = 0L;
				}
				else {
					lastOpened = Long.valueOf(prefs.getString("lastopened", "0")); 
				}
				long dateCurrent = System.currentTimeMillis();  
				long timeSinceOpen = dateCurrent - lastOpened;

				// A valid subscription always gives paid status; otherwise paid status is granted
				// only when no new version was detected, lastopened is non-zero and at most 60,000
				// ms old. Example: lastopened 30 s ago gives 30,000 <= 60,000, so
				// "paid_subscriber"; 90 s ago leaves the previous value.
				if (subscription.equals("Valid")) {
					purchaseStatus = "paid_subscriber";
				} 
				else if (versionUpdated != "true" && timeSinceOpen <= 60000 && lastOpened != 0) {   //if app has already been opened this session
					purchaseStatus = "paid_subscriber"; 
				}
				
				//instantiate webview to further access webpages and pass data between devices via the internet
				webView = (WebView) findViewById(R.id.webview);
				// JavaScript must stay enabled because search, barcode, welcome and prompt results
				// all reach the page through javascript: URLs.
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setSupportZoom(true);
				
				final ProgressBar bar = (ProgressBar) findViewById(R.id.pB1);
				
				// The progress bar appears while progress is below 100 and is hidden at 100;
				// reaching 100 also stamps "lastopened", which feeds the 60-second check above on
				// the next load.
				webView.setWebChromeClient(new BaseWebChromeClient(this) {		 
					@Override
					public void onProgressChanged(WebView view, int progress) {
						if (bar != null) {  //will display loading bar (pB1) until webpage is fully loaded
							if (bar != null) {
								if (progress < 100 && bar.getVisibility() == ProgressBar.GONE) {
									bar.setVisibility(ProgressBar.VISIBLE);
								}
								bar.setProgress(progress);
							}
							if (bar != null) {
								if (progress == 100) {
									bar.setVisibility(ProgressBar.GONE);
									saveLastOpened();
									if (versionUpdated == "true") {
										// The welcome call runs only once the page has finished
										// loading, so the page's welcome function exists; only the
										// user, city and name values are escaped for the
										// single-quoted argument.
										webView.loadUrl("javascript:welcome('firstime&username=" + escapeJs(USER) 
												+ "&city=" + escapeJs(CITY)  + "&zip=" + zip + "&po=" + purchaseStatus + "&first_name="
												+ escapeJs(firstName) + "&last_name=" + escapeJs(lastName)
												+ "&d_email=" + dEmail + "&aid="
												+ ANDROID_ID + "&" + latLong + "')");
									}
								}
							}
						}
					}
				});	
				
				webView.getSettings().setUserAgentString("Chrome");
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				// Passing true clears the disk cache as well, so each main-page load fetches fresh
				// content from the server.
				webView.clearCache(true); 
				webView.clearSslPreferences();
				// Parameters are appended in a fixed order ending with the latLong fragment; the
				// page receives username, city, zip, tempzip, aid, names, email, version, status,
				// lookup result and paid status.
				webView.loadUrl("https://www.backend-site.example/main1058old.php" + "?username=" + USER 
						+ "&city=" + CITY + "&zip=" + zip + "&tempzip=" + tempZip 
						+ "&aid=" + ANDROID_ID + "&first_name=" + firstName + 
						"&last_name=" + lastName + "&d_email=" + dEmail + "&ver=" + version + "&status=" 
						+ subscription + "&ae=" 
						+ lookupResult + "&po=" + purchaseStatus + "&" + latLong);
				webView.setBackgroundColor(Color.TRANSPARENT);
				webView.requestFocus();
			}
			else {
				// display no signal if internet connection not detected
				setContentView(R.layout.nosignal);
				// With no connection the no-signal layout is shown and the activity finishes.
				finish();
			}
		}
		catch(Exception e) { 
			// Any exception in the block, including a null network info or unparseable
			// "lastopened", stores "Expired" and shows the no-signal alert.
			showNoSignal();
			setContentView(R.layout.nosignal);
			Logger2.logException("LookupERROR", "1 error...", e);
		}

	} //end loadMainPage method
	
	
	/**
	 * Stored as a decimal string because loadMainPage reads "lastopened" with getString and parses
	 * it with Long.valueOf.
	 */
	final void saveLastOpened() {
		long dateInMilliseconds = System.currentTimeMillis();  
		String dateString = String.valueOf(dateInMilliseconds);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lastopened", dateString);
		editor.commit();
	}
	
	/**
	 * Writes "tempzip", which loadMainPage sends as "tempzip"; saveCurrentLocation resets the same
	 * key to "0", and onCreate runs it before loadMainPage.
	 */
	final void setZip(String zipEntered) {
		/** save default search zip or postal code **/
		
		//user preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);  //access user preferences
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("tempzip", zipEntered);	

		editor.commit();
		
		showToast("Location set to " + zipEntered);  //displays a message on the screen temporarily to let user know zip has been saved
	} //end setZip method
	
	/**
	 * The -1 start makes the first press compare against a time far in the past, so it can never
	 * count as the second of a pair.
	 */
	private long lastBackPressTime = -1;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Applies to every key code, not just back. Example: presses at t and t+200 ms give 200 <
		// 250, so the app exits; at t+300 the second press only becomes the new reference time and
		// false is returned.
		boolean eventConsumed = false;

		long currentTime = System.currentTimeMillis();

		// two presses within 250ms exit the app
		if ( currentTime - lastBackPressTime < 250 )
		{         
			exitRequested = "true";                    
			lastBackPressTime = -1;        
			
			if (exitRequested == "true") {
				showToast("Thanks for using The Coupons App " + capitalizeWords(firstName));
				finish();
			}
			
			// super.onKeyDown is reached only on the exiting press; a single press is recorded and
			// returns false without the default handling.
			eventConsumed = super.onKeyDown(keyCode, event);         
		}
		else
		{
			lastBackPressTime = currentTime;
		}
		
		return eventConsumed;

	}
	
	String exitRequested; 
	
	/**
	 * Uppercases the first letter after the start or after whitespace and leaves all other
	 * characters as they are. Example: "o'neil smith" gives "O'neil Smith", because the apostrophe
	 * resets isCap to false rather than true. A null argument throws.
	 */
	public static String capitalizeWords (String str) {
		boolean isCap = true;
		char[] content = str.toCharArray();
		for (int i = 0; i < content.length; i++) {
			if (Character.isLetter(content[i] )){
				if (isCap)
					content[i] = Character.toUpperCase(content[i]);
				isCap = false;
			}
			else 
				isCap = Character.isWhitespace(content[i]);
		}     
		return new String(content);
	}

	public void onRefreshTick() {
		
	}


	/**
	 * Keeps the previous lookupResult when LocationFinder returns null, so a failed lookup sends
	 * the last known value or the "0" default.
	 */
	public void loadLookupResult() {
		String[] result = LocationFinder.getInstance().findLocation(OldPhoneActivityNoPlayServices.this);
		if (result != null) lookupResult = result[0];
	}
	
	/**
	 * The title doubles as the preference key, and "1" is stored before the alert so it shows at
	 * most once per title. Since the field itself is the default, a non-null value from an earlier
	 * call carries over to later titles in the same instance.
	 */
	final void showSpecialNoticeOnce(String title) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);  //access preferences
		SharedPreferences.Editor editor = prefs.edit();
		noticeFlag = prefs.getString(title, noticeFlag);
		if (noticeFlag == null) {
			editor.putString(title, "1");
			editor.commit();
			showAlert("Special Notice", title);	
		}
	}
	
	final void showToastLong(String message) {
		/** show an on-screen message temporarily (long duration) **/
		CharSequence text = message;
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(this, text, duration);  //displays our message
		toast.show();
	} //end showToastLong method

	
	final void showToast(String message) {
		/** show an on-screen message temporarily (short duration) **/
		CharSequence text = message;
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(this, text, duration);  //displays our message
		toast.show();
	} //end showToast method


	/**
	 * Replaces the chrome client with a plain BaseWebChromeClient, so the progress-bar and welcome
	 * logic set up in loadMainPage stops running; url is appended raw as extra query parameters.
	 */
	final void loadWebPage(String url) {
		webView.setWebChromeClient(new BaseWebChromeClient(this));
		webView.getSettings().setUserAgentString("Chrome");
		webView.loadUrl("https://www.backend-site.example/main1058old.php?" + latLong + "&username=" + USER
				+ "&city=" + CITY + "&zip=" + zip + "&tempzip=" + tempZip 
				+ "&aid=" + ANDROID_ID + "&first_name=" + firstName + "&last_name=" + lastName
				+ "&d_email=" + dEmail + "&" + url);
		webView.setBackgroundColor(Color.WHITE);
	}
	
	/**
	 * Re-reads the username so the message uses the stored value even if loadMainPage has not run.
	 */
	final void emailDeveloper(String url) {		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		USER = prefs.getString("username", USER);
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "developer@mail.example" }); 
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subscriber");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "I just subscribed and need assistance.  Here is my username: "
		+ USER + "  : " + url);
		startActivity(Intent.createChooser( emailIntent, "Email Developer..."));
	}
	
	final void emailActivationRequest() {   //prompts developer to help user activate their subscription
		
		// Reads the device ID directly rather than from the field, so the request carries it even
		// when loadMainPage never ran.
		String android_id = Secure.getString(this.getContentResolver(), Secure.ANDROID_ID);
		
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "developer@mail.example" }); 
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subscriber");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi guys, I just subscribed and kindly request your assistance."
		+ " I used the following email during payment:  " +  "(Please enter the email address you used during the " +
				"payment checkout process here)"
		+ " The phone number for the cellphone I need activated is: The following is my loggedin session: -aid-" + android_id);
		startActivity(Intent.createChooser( emailIntent, "Email Developer..."));
	}
		
	
	/**
	 * The "Yes" button stores the preference key as its own value through savePreference, which
	 * also shows the confirmation toast.
	 */
	public void confirmPreferenceUpdate(String message, final String pref) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Update your '" + message + "' preferences?")
				.setCancelable(false)
				.setPositiveButton("Yes, please!", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) { 
						savePreference(pref, pref);
					}
				})
				.setNegativeButton("No thanks!", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}


	final void disableCarSetting() {
		disableCar();
	}
	
	/**
	 * Scans enabled providers from last to first and keeps the first non-null last-known location;
	 * with none, "lat=0&lng=0" is stored.
	 */
	private void refreshLocationAndVersion() {
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			
			//determine user's latitude and longitude coordinates via gps or (optionally) network providers
			Location location = null;
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);   //for querying location data
			List<String> providers = lm.getProviders(true);
			for (int i=providers.size()-1; i>=0; i--) {
				location = lm.getLastKnownLocation(providers.get(i));
				if (location != null) 
					break;
			}
			String coordinates = "lat=0&lng=0";  //will be stored instead if above steps fail
			if (location != null){
				coordinates = "lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
			}
			
			//obtain Android ID to identify the device on the server
			PackageInfo pInfo = getPackageManager().getPackageInfo("jalmelia.coupon", 0);
			int version = pInfo.versionCode;
			String android_id = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
			SharedPreferences.Editor editor = prefs.edit();  //code to begin edit process
			editor.putString("latlong", coordinates);    //save latitude and longitude coordinates to preferences
			editor.putString("android_id", android_id);  //save Android ID to our 'prefs' variable
			editor.commit();    //finishes the modification process
			versionName= pInfo.versionName;
			
			//if this is the first time this version has been launched
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
			// A missing key reads as 0, so a fresh install counts as a new version. The version is
			// recorded so later launches skip this block, and versionUpdated then makes
			// loadMainPage skip the 60-second paid shortcut and send the welcome call once the
			// page loads.
			if (version > p.getInt("preferences_help_version_shown", 0)) {
				versionUpdated = "true";
				p.edit().putString("lastopened", String.valueOf(System.currentTimeMillis())).commit();
				p.edit().putInt("preferences_help_version_shown", version).commit();
				webView.loadUrl("javascript:welcome('firstime&username=" + escapeJs(USER) 
						+ "&city=" + escapeJs(CITY)  + "&zip=" + zip + "&po=" + purchaseStatus + "&first_name="
						+ escapeJs(firstName) + "&last_name=" + escapeJs(lastName)
						+ "&d_email=" + dEmail + "&aid="
						+ ANDROID_ID + "&" + latLong + "')");
			}
			
		}  
		catch (Exception e) {
			Logger2.logError("***", "REFRESHINFO ERROR");
		} 
	}
	
	/**
	 * The positive button's listener is empty; tapping it relies on AlertDialog's default dismiss.
	 */
	final void showAlert(String title, String message) {
		/** display important alerts on the screen that need to be modally dismissed by the user (NOT temporary like a toast) **/

		new AlertDialog.Builder(OldPhoneActivityNoPlayServices.this).setPositiveButton("Ok, Thanks!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
			}
		})
		.setTitle(title)
		.setMessage(message)
		.create()
		.show();
		
	}

	/**
	 * Same last-known-location scan as refreshLocationAndVersion, but also writes "aid" and resets
	 * "tempzip" to "0"; any exception, such as a SecurityException without location permission,
	 * shows a toast asking to enable GPS.
	 */
	final void saveCurrentLocation() {
		
		try {
			//determine user's latitude and longitude coordinates via gps or network providers
			Location location = null;
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);   //for querying location data
			List<String> providers = lm.getProviders(true);
			
			for (int i=providers.size()-1; i>=0; i--) {
				location = lm.getLastKnownLocation(providers.get(i));
				if (location != null) break;
			}
			String coordinates = "lat=0&lng=0";  //will be stored instead if above steps fail
			if (location != null){
				coordinates = "lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
			}
			
			//obtain Android ID to identify the device on the server
			String android_id = Secure.getString(this.getContentResolver(), Secure.ANDROID_ID);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this); //access user's saved preferences
			SharedPreferences.Editor editor = prefs.edit();  //code to begin edit process
			editor.putString("latlong", coordinates);    //save latitude and longitude coordinates to preferences
			editor.putString("android_id", android_id);  //save Android ID to our 'prefs' variable
			editor.putString("aid", android_id);
			editor.putString("tempzip", "0");   //this is essentially disabling the special-search feature which can also
			//be triggered via COORDINATES lookup result
			editor.commit();    //finishes the modification process  
			// Logs the field latLong, which still holds the previously loaded value, next to the
			// coordinates just stored.
			Logger2.logError("***", "REFRESHINFO SUCCESS" + latLong + " and pref " + coordinates);
			
		}  
		//handle exceptions related to GPS
		catch (Exception e) {
			Logger2.logError("***", "REFRESHINFO ERROR");
			Toast.makeText(OldPhoneActivityNoPlayServices.this, "Enable GPS for best results", Toast.LENGTH_LONG).show();
		} 
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) { 
		// Request code 0 comes from startBarcodeScan, and only a RESULT_OK scan is forwarded to
		// the page. 998 refreshes the stored location before recreating the activity, and any
		// other code just recreates it.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String type = intent.getStringExtra("SCAN_RESULT");
				final String bar = intent.getStringExtra("SCAN_RESULT_FORMAT");
				String type1 = intent.getStringExtra("RETRESULT");
				String bar1 = intent.getStringExtra("RESULT_FORMAT");
				
				if (intent != null) {
					intent.getDataString();
				}
				intent.getExtras();

				// The four scanner values are escaped for the single-quoted argument; the user and
				// location fields are not.
				webView.loadUrl("javascript:barcodeScanned('type=" + escapeJs(type1) + "&bstyle=" + escapeJs(bar1) + "&bformat=" + escapeJs(bar) + "&barcode=" + escapeJs(type) + "&username=" + USER 
						+ "&city=" + CITY + "&zip=" + zip + "&po=" + purchaseStatus + "&first_name=" + firstName + "&last_name=" + lastName
						+ "&d_email=" + dEmail + "&aid=" + ANDROID_ID
						+ "&" + latLong + "')");
			}
		}
		else if (requestCode == 998) {
			saveCurrentLocation();
			restartActivity();
		}
		else {
			restartActivity();
		}
	}
	
	// escapes a value placed inside a single-quoted javascript string
	private static String escapeJs(String value) {
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again. Example: it's becomes it\'s and a\b becomes a\\b. Null returns
		// null, which string concatenation then writes as "null".
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	/**
	 * The new instance runs onCreate again, so location, version check and main page are all
	 * refreshed.
	 */
	final void restartActivity() {
		finish();
		Intent intent = new Intent(this, OldPhoneActivityNoPlayServices.class);
		startActivity(intent);
	}  
	
	/**
	 * Opens the favorites page in an external viewer through ACTION_VIEW, not in the WebView;
	 * "faves" falls back to the field's current value when missing.
	 */
	final void openFavorites(String url) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		faves = prefs.getString("faves", faves);
		Intent myfaves = new Intent(Intent.ACTION_VIEW);
		myfaves.setData(Uri.parse("https://www.backend-site.example/favorites.php?" + latLong + "&username=" + USER 
				+ "&city=" + CITY + "&zip=" + zip + "&tempzip=" + tempZip + "&aid=" + ANDROID_ID + "&first_name=" + firstName
				+ "&last_name=" + lastName + "&d_email=" + dEmail + "&po=" + purchaseStatus + "&savefave=" + url + "&fave=" + faves));
		startActivity(myfaves);

	}
	
	final void lookupWpsLocation() {
		WPS wps = new WPS(this);
		
		WPSAuthentication auth = new WPSAuthentication("YOUR_WPS_USERNAME", "YOUR_WPS_REALM");
		// On an error the callback returns WPS_STOP, so no further location attempts are made for
		// this request.
		wps.getLocation(auth, WPSStreetAddressLookup.WPS_NO_STREET_ADDRESS_LOOKUP, new WPSLocationCallback() {
			
			@Override
			public WPSContinuation handleError(WPSReturnCode error) {
				return WPSContinuation.WPS_STOP;
			}
			
			@Override
			public void done() {
			}
			
			@Override
			public void handleWPSLocation(WPSLocation location) {

				// The summary is kept in wpsLocationInfo; the coordinates are then stored through
				// saveLatLong, and saveCurrentLocation also rewrites "latlong", "android_id",
				// "aid" and "tempzip".
				StringBuilder sb = wpsLocationInfo = new StringBuilder(512);
				sb.append("Longitude: ");
				sb.append(location.getLongitude());
				sb.append('\n');
				sb.append("Latitude: ");
				sb.append(location.getLatitude());
				sb.append('\n');
				sb.append("Altitude: ");
				sb.append(location.getAltitude());
				sb.append('\n');
				sb.append("Timestamp: ");
				sb.append(location.getTime());      
				sb.append('\n');
				sb.toString();

				String coordinates = "lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
				saveLatLong(coordinates);
				saveCurrentLocation();
			}
		});
	}
		
	/**
	 * The same text goes into the SMS body, the subject and the body, so SMS and email targets in
	 * the chooser all show it.
	 */
	final void shareApp() {
		Intent tellFriend = new Intent(android.content.Intent.ACTION_SEND);
		tellFriend.setType("text/*");
		tellFriend.putExtra("sms_body", "Download The Coupons App FREE on your iPhone/iPad/Android: http://www.download-site.example/download");				
		tellFriend.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download The Coupons App FREE on your iPhone/iPad/Android: http://www.download-site.example/download");
		tellFriend.putExtra(android.content.Intent.EXTRA_TEXT, "Download The Coupons App FREE on your iPhone/iPad/Android: http://www.download-site.example/download");
		startActivity(Intent.createChooser(tellFriend, "Send to a Friend..."));
	}

	/**
	 * Only the OK button clears history; Cancel and dismissal leave it intact.
	 */
	final void confirmClearSearchHistory() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Clear Search History");
		dialog.setMessage("Are you sure you wish to remove all search history and recent barcode scans from your phone at this time?"
				+ " They will no longer be available as handy one-tap shortcuts displayed when performing a search");
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				clearSearchHistory();
			}
		});
		dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});
		dialog.show();
	}
	
	final void clearSearchHistory() {
		// The authority and mode 1 (DATABASE_MODE_QUERIES) match those used when onNewIntent saves
		// queries, so both touch the same suggestions store.
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, 
				"jalmelia.coupon.provider.SearchHistory", 1);
		suggestions.clearHistory();
		
		showToastLong("Search history successfully cleared!");
	}
	
	/**
	 * Commits synchronously before the toast, so the value is readable as soon as the toast
	 * appears.
	 */
	final void savePreference(String pref, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this); //access user's saved preferences
		SharedPreferences.Editor editor = prefs.edit();  //code to begin edit process
		editor.putString(pref, value);    //will update preference
		editor.commit();    //finishes the modification process
		showToastLong(pref + " preference successfully saved and applied");
	}
	
	/**
	 * Writes only "latlong"; the field latLong keeps its old value until loadMainPage runs again,
	 * and onResume uses that difference to decide on a restart.
	 */
	final void saveLatLong(String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this); //access user's saved preferences
		SharedPreferences.Editor editor = prefs.edit();  //code to begin edit process
		editor.putString("latlong", value);    //will update preference
		editor.commit();    //finishes the modification process
		showToastLong("Location successfully updated");
	}
	
	
	/**
	 * Same parameters as openFavorites but without "savefave", opened in an external viewer.
	 */
	final void openAllFavorites() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		faves = prefs.getString("faves", faves);
		Intent myfaves = new Intent(Intent.ACTION_VIEW);
		myfaves.setData(Uri.parse("https://www.backend-site.example/get_favorites.php?" + latLong + "&username=" 
		+ USER + "&city=" + CITY + "&zip=" + zip + "&tempzip=" + tempZip + "&aid=" + ANDROID_ID
		+ "&first_name=" + firstName + "&last_name=" + lastName
		+ "&d_email=" + dEmail + "&po=" + purchaseStatus + "&fave=" + faves));
		startActivity(myfaves);
	}
	
	
	
	private void clearPendingView(String msg, boolean isError) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.lookup, menu);
		return true;
	}
		  
	/**
	 * Index 5 is a position in the inflated lookup menu, so reordering that menu changes which
	 * item is hidden for subscribers.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (subscription.equals("Valid") || purchaseStatus.equals("CITY")) {
			menu.getItem(5).setEnabled(false);
			menu.getItem(5).setVisible(false);    
		}

		return true;
	}
		  
	/**
	 * Unmatched item IDs return false, so the framework's default handling still applies to them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.quit:
			finish();
			break;
		case R.id.lookup_search:
			onSearchRequested();    //this is what sparks the search options and search box above
			break;
		case R.id.barcode:
			startBarcodeScan();
			break;
		case R.id.dailycheck:
			// For subscribers this case does nothing beyond consuming the tap; others get a toast
			// and a call to the page's noticeunlock function.
			if (!subscription.equals("Valid") && !purchaseStatus.equals("CITY")) {
				showToastLong("Please enable the free upgrade (below) to activate automated once-daily notification bar alerts and never miss your favorite store or restaurant deal again!");
				webView.loadUrl("javascript:noticeunlock('notvalid')");
			}
			break;
		case R.id.shareme:
			shareApp();
			break;
		case R.id.menu_help:
			showToastLong("Loading, one moment please...");
			break;
		case R.id.deletesearchhistory:
			confirmClearSearchHistory();
			break;
		default:
			handled = false;
		}

		return handled;
	}

	@Override
	public void onNewIntent(Intent intent) {
		try{
			// Handle new intents
			String action = intent.getAction();
			// Dispatches on the intent action: search, view, boot completed, and otherwise a
			// notification search carried in the "NOTIFICATION_SEARCH" extra.
			intent.getDataString();
			if (Intent.ACTION_SEARCH.equals(action)) {  //handles search
				ConnectivityManager connection=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = connection.getActiveNetworkInfo();
				boolean isConnected = activeNetwork.isConnected();
				if (isConnected == true) {
					String query = intent.getStringExtra(SearchManager.QUERY);
					SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, 
							"jalmelia.coupon.provider.SearchHistory", 1);
					suggestions.saveRecentQuery(query, null);
					// The query is saved to recent suggestions before the page call, so it appears
					// as a shortcut in later searches; it is passed escaped twice, once inside the
					// parameter string and once as a second argument.
					showToastLong("Searching for " + query + " ...");
					webView.loadUrl("javascript:squery('" + escapeJs(query) + "&username=" 
							+ USER + "&city=" + CITY + "&zip=" + zip + "&po=" + purchaseStatus + "&first_name=" + firstName + "&last_name=" + lastName
							+ "&d_email=" + dEmail + "&aid=" + ANDROID_ID + "&" + latLong
							+ "', '" + escapeJs(query) + "')");
				}
				else {
					showToastLong("Your phone signal appears to have briefly been lost. Please search again when your internet connection returns.");
				}
			}
			else if (Intent.ACTION_VIEW.equals(action)) {   //handles viewing an item
				clearPendingView(null, false);
			}
			else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
				// A boot-completed intent only restarts the daily keyword service when reminders
				// are on.
				startDailyCheckIfOn();
			}
			else {
				// The usual launch intent from onCreate falls into this branch and, lacking the
				// extra, goes to clearPendingView.
				String location = intent.getStringExtra("NOTIFICATION_SEARCH");
				if (location != null)
					runNotificationSearch(location);
				else {
					clearPendingView(null, false);
				}
			}
		}
		catch ( Exception ex ) {
			// Any exception in dispatch, such as a null network info or a WebView not yet
			// assigned, is reported to the user as a lost signal.
			showToastLong("Your phone signal appears to have briefly been lost. Please search again when your internet connection returns.");
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	
	
	/**
	 * Request code 0 routes the scanner's result to the barcode branch of onActivityResult; if no
	 * activity handles the action, startActivityForResult throws and the camera alert is shown.
	 */
	public void startBarcodeScan() {
		Intent intent = null;
		try {
			intent = new Intent("android.SCAN");
			startActivityForResult(intent, 0);  //redirects user to barcode scanner, and reopens web app upon completion
		} 
		catch (Exception ex) {	   
			showAlert("Camera is Required", "It appears your device does not feature a camera which is required to optically scan barcodes");
		}
	}
	
	
	/**
	 * The Handler is created on the calling thread, the main thread when called from onNewIntent,
	 * and the page call runs 5000 ms later, after onCreate's loadMainPage has started loading the
	 * page.
	 */
	public void runNotificationSearch(String search) {
		
		try {
			final String overlord = search;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					showToastLong(overlord + ": One moment please...");
					webView.loadUrl("javascript:nquery('" + escapeJs(overlord) + "&notification_search=true&username=" 
							+ USER + "&city=" + CITY + "&zip=" + zip + "&po=" + purchaseStatus + "&first_name=" + firstName + "&last_name=" + lastName
							+ "&d_email=" + dEmail + "&aid=" + ANDROID_ID + "&" + latLong
							+ "', '" + escapeJs(overlord) + "')");
				}
			}, 5000);  //this allow to perform an actions in main thread
		}
		catch (Exception ex) {
		}
	} //end runNotificationSearch
	

	/**
	 * Runs 8000 ms later on the calling thread's looper and passes the idle time in milliseconds
	 * to the page's refreshPrompt function.
	 */
	public void schedulePrompt(int millisFromLastActive) {
		try {
			final int overlord = millisFromLastActive;
			new Handler().postDelayed(new Runnable() {
				public void run() {		            	
					webView.loadUrl("javascript:refreshPrompt('" + overlord + "')");
				}
			}, 8000);  //this allow to perform an actions in main thread
		}
		catch (Exception ex) {
		}
	} //end schedulePrompt
	

	public void openMapNearest(String place) {
		LocationManager lm = null;
		
		try {
			Location location = null;
			lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);   //for querying location data
			List<String> providers = lm.getProviders(true); 
			
			for (int i=providers.size()-1; i>=0; i--) {
				location = lm.getLastKnownLocation(providers.get(i));
				if (location != null) break;
			}
			double[] GPS = new double[2];
			// Nothing is launched when no provider has a last-known location; place is inserted
			// into the geo URI unencoded.
			if (location != null){
				GPS[0] = location.getLatitude();
				GPS[1] = location.getLongitude();
				
				//launches a map screen showing the nearest matching place
				startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
						Uri.parse("geo:" + GPS[0] + "," + GPS[1] + "?num=1&mrt=loc&q=" + place + "+near+" + GPS[0] + "," + GPS[1])));
			}
		}
		catch (Exception ex) {
			Logger2.logException("***", "Maps ERROR:", ex);
		}
		
	}

	public void openNavigation(String place) {
		LocationManager lm = null;
		
		//get last known GPS location
		try {
			Location location = null;
			lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = lm.getProviders(true); 
			
			for (int i=providers.size()-1; i>=0; i--) {
				location = lm.getLastKnownLocation(providers.get(i));
				if (location != null) break;
			}  
			double[] GPS = new double[2];
			if (location != null){
				GPS[0] = location.getLatitude();
				GPS[1] = location.getLongitude();
				
				// URLEncoder.encode turns spaces into "+" and commas into "%2C". Example: "Pizza
				// near 40.1,-73.2" becomes "Pizza+near+40.1%2C-73.2".
				String URL = "google.navigation:q=" + URLEncoder.encode(place + " near " + GPS[0] + "," + GPS[1]);
				String SLL = "&sll=" + URLEncoder.encode(GPS[0] + "," + GPS[1]); 
				
				startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
						Uri.parse(URL + SLL)));
			}
		}
		catch (Exception ex) {
			Logger2.logException("***", "Maps ERROR:", ex);
		}
		
	}
	
	/**
	 * Inserts one row per call with the title and creation time; nothing here checks for an
	 * existing row with the same title.
	 */
	final void addNotificationReminder(String title) {
		ReminderDatabase rd = ReminderDatabase.getInstance(this);
		
		//put all values in 'Title Column' in database
		ContentValues initialValues = new ContentValues();
		initialValues.put(ReminderContract.COLUMN_TITLE, title);
		
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		
		String insertTime = date.toGMTString();
		// toGMTString formats the time as "d MMM yyyy HH:mm:ss GMT" in GMT regardless of the
		// device time zone.
		initialValues.put(ReminderContract.COLUMN_CREATED, insertTime);
		
		// commit to database   
		rd.insert(ReminderContract.TABLE_REMINDERS, initialValues);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The toast is shown for any stored value other than "off", unlike startDailyCheckIfOn,
		// which requires exactly "on".
		reminderTime = prefs.getString("START_AT_TIME_IN_HOUR", reminderTime);
		
		//if daily checks are on...
		if (!reminderTime.equals("off")) {
			showToastLong("Reminder notification for " + title + " successfully inserted. Visit the options menu to view or make changes");
		}
	
	}
	
	

	/**
	 * Reached from loadMainPage's catch, so any failure there stores "Expired" for this device
	 * before the alert appears.
	 */
	private void showNoSignal() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);  //access user preferences
		SharedPreferences.Editor editor = prefs.edit();   //link to preferences for modification
		editor.putString("subscription", "Expired");    //change user subscription status to expired (invalid) for this phone only (this does not affect other devices)
		editor.commit();        //finishes the modification process
		showAlert("No Signal", "It appears your network connection is low or disabled. Try moving to an open area with a stronger signal.");
	}
	
	
	
	/**
	 * Stores empty strings rather than removing the keys, so loadMainPage reads "" instead of
	 * falling back to its defaults.
	 */
	final void clearLocationAndZip() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);  //access user preferences
		SharedPreferences.Editor editor = prefs.edit();   //link to preferences for modification
		editor.putString("latlong", "");    // gps/geolocation data
		editor.putString("zip","");  //zip / postal code
		editor.commit();        //finishes the modification process
	}
	
	/**
	 * Stores "Expired", shows the alert and loads the join page in the WebView with the device ID
	 * and the current name and email fields.
	 */
	final void showSubscriptionExpired() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);  //access user preferences
		SharedPreferences.Editor editor = prefs.edit();   //link to preferences for modification
		editor.putString("subscription", "Expired");    //change user subscription status to expired (invalid) for this phone only (this does not affect other devices)
		editor.commit();        //finishes the modification process
		showAlert("Subscription Expired", "It appears your card was unable to be billed and/or subscription was cancelled. "
				+ "Please update your card and subscribe again to re-enable access. Thank you!");
		String android_id = Secure.getString(this.getContentResolver(), Secure.ANDROID_ID);
		webView.loadUrl("https://www.backend-site.example/join.php?-aid-" + android_id + "&first_name=" + firstName
				+ "&last_name=" + lastName + "&d_email=" + dEmail);
	}
	
	/**
	 * loadMainPage reads "car" into carSetting; "disable" and "" are the two values written here.
	 */
	public void disableCar() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("car", "disable");
		editor.commit();
	}
	
	public void enableCar() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("car", "");
		editor.commit();
	}
 	
	/**
	 * The argument must contain "-calendar-store||deal||month||day". Example: "-calendar-Acme||2
	 * for 1||7||15" gives store Acme, deal "2 for 1", month 7, day 15. Without a match the chosen
	 * option does nothing.
	 */
	public void showItemOptions(String url) {
		
		final String calendarInfo = url;
		
		final CharSequence[] items = 
				{"Share Deal", "Navigate Nearest", "Map Nearest", "Add to Calendar", "Add to Notifications"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.app_icon);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Branches test the label text, so each label must contain exactly one of the
				// checked words for its option to reach the right branch.
				String select = items[item].toString();
				Pattern pat = Pattern.compile("-calendar-(.+?)\\|\\|(.+?)\\|\\|(.+?)\\|\\|(.+$)");
				Matcher m = pat.matcher(calendarInfo);
				
				if (select.contains("Share")) {
					
					if (m.find()){
						String store = m.group(1);
						String deal = m.group(2);
						String month = m.group(3);
						String day = m.group(4);
						Intent tellFriend = new Intent(android.content.Intent.ACTION_SEND);
						tellFriend.setType("text/*");
						tellFriend.putExtra("sms_body", deal);				
						tellFriend.putExtra(android.content.Intent.EXTRA_SUBJECT, store + " Deal - Expires " + month + "/" + day);
						tellFriend.putExtra(android.content.Intent.EXTRA_TEXT, deal + " ...via download-site.example");
						startActivity(Intent.createChooser(tellFriend, "Send Coupon Using..."));
					}
					
				}
				else if (select.contains("Calendar")) {
					if (m.find()){
						String store  = m.group(1);
						String deal  = m.group(2);
						String month  = m.group(3);
						String day = m.group(4);
						addCalendarEvent(month + "/" + day, deal, store);	      
					}
				}
				else if (select.contains("Map")) {
					if (m.find()){
						String store  = m.group(1);
						openMapNearest(store);	      
					}
				}
				else if (select.contains("Notification")) {
					if (m.find()){
						String store  = m.group(1);
						addNotificationReminder(store);	      
					}
				}
				else if (select.contains("Navigate")) {
					if (m.find()){
						String store  = m.group(1);
						openNavigation(store);	      
					}
				}
			}
		});
		builder.setNegativeButton(R.string.button_cancel, null);

		builder.show();
	}
	
	public void addCalendarEvent(String message, String deal, String store) {  
		
		try {
			String storename = store;
			String dealname = deal;
			//message is in MM/dd
			Pattern pat3 = Pattern.compile("(.+?)/(.+$)"); 
			// The month and day are zero-padded and then parsed back to ints, so the padding never
			// changes the value; a message without a slash leaves both null, parseInt throws, and
			// the catch only logs.
			Matcher m3 = pat3.matcher(message);
			String presentMonth = null; 
			String presentDay = null;
			if (m3.find()){
				String monthz = m3.group(1);
				DecimalFormat myFormatter = new DecimalFormat("00");
				Integer pM = new Integer(Integer.parseInt(monthz));
				String output = myFormatter.format(pM);
				presentMonth = output;

				String dayz = m3.group(2);
				DecimalFormat dayFormatter = new DecimalFormat("00");
				Integer pD = new Integer(Integer.parseInt(dayz));
				String daysZero = dayFormatter.format(pD);
				presentDay = daysZero;
			}
			
			int presentYear;
			int presentMonthz;
			int presentDayz;
			int presenthour;
			int presentminute;

			Calendar calendar = Calendar.getInstance();

			presentYear = calendar.get(Calendar.YEAR);
			// Calendar months are zero-based, so one is subtracted. The day is reduced too,
			// placing the event the day before the given date, which matches the "deal ends
			// tomorrow" text. Example: "7/15" gives July 14 of the current year at the current
			// hour and minute; day 1 gives 0, which the lenient Calendar rolls to the last day of
			// the previous month.
			presentMonthz = Integer.parseInt(presentMonth)-1;
			presentDayz = Integer.parseInt(presentDay)-1;
			presenthour = calendar.get(Calendar.HOUR_OF_DAY);
			presentminute = calendar.get(Calendar.MINUTE);
			
			calendar = Calendar.getInstance();
			calendar.set(presentYear, presentMonthz, presentDayz, presenthour, presentminute);
			long when = calendar.getTimeInMillis();         // event time
			calendar = Calendar.getInstance();

			Intent intent = new Intent(Intent.ACTION_EDIT);
			intent.setType("vnd.android.cursor.item/event");
			String wt = " deal ends tomorrow.";
			String whenText = wt;
			intent.putExtra("alarm_message", storename.concat(whenText));
			intent.putExtra("description", storename.concat(" reminder from The Coupons App"));
			intent.putExtra("eventLocation", storename);
			intent.putExtra("beginTime", when);
			// The end time is 300 milliseconds after the start.
			intent.putExtra("endTime", when+300);
			intent.putExtra("title", storename.concat(": ").concat(dealname));

			startActivity(intent);
			showToastLong(storename + " deal successfully added to calendar!");
		}
		catch(Exception e) { 
			Logger2.logException("***", "Date ERROR:", e);
		}
		
	}

	/**
	 * Stores location, device ID, a reset "tempzip", "loggedin" status and a "Valid" subscription,
	 * so the next loadMainPage grants paid status; unlike saveCurrentLocation it has no catch, so
	 * a location exception propagates to the caller.
	 */
	final void markSubscriptionValid() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);   //for querying location data
		Location location = null;
		List<String> providers = lm.getProviders(true);
		
		for (int i=providers.size()-1; i>=0; i--) {
			location = lm.getLastKnownLocation(providers.get(i));
			if (location != null) break;
		}
		
		String coordinates = "lat=0&lng=0";  //will be stored instead if above steps fail
		if (location != null){
			coordinates = "lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
		}
		
		String android_id = Secure.getString(this.getContentResolver(), Secure.ANDROID_ID);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this); //access user's saved preferences
		SharedPreferences.Editor editor = prefs.edit();  //code to begin edit process
		editor.putString("latlong", coordinates);    //save latitude and longitude coordinates to preferences
		editor.putString("aid", android_id);  //save Android ID to our 'prefs' variable
		editor.putString("tempzip", "0");   //this is essentially disabling the special-search feature which can also
		//be triggered via COORDINATES lookup result
		editor.putString("status", "loggedin");
		editor.putString("subscription", "Valid");
		editor.commit();
		
	}

}
