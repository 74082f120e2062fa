/*
 * Offers three ways to locate the device: IP, Wi-Fi and hybrid XPS. After a result it stores a
 * lat/lng query string and, for IP lookups, a postal code in the default shared preferences. It
 * then shows a toast, may start LookupActivity, and closes. onCreate binds the views, creates the
 * XPS client and replays the preference listener for each setting key to load credentials, timing,
 * accuracy and tiling limits. startLookup sends the chosen request with xpsCallback. The Handler
 * built in initHandler turns a message with code 1 carrying a Location into latLong and calls
 * saveLocationAndDismiss.
 */
package jalmelia.coupon.dialog.material;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenbetia.wps.IPLocation;
import com.fenbetia.wps.Location;
import com.fenbetia.wps.StreetAddress;
import com.fenbetia.wps.WPSAuthentication;
import com.fenbetia.wps.WPSStreetAddressLookup;
import com.fenbetia.wps.XPS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jalmelia.coupon.LookupActivity;
import jalmelia.coupon.R;
import jalmelia.coupon.tools.Logger2;

/**
 * Listens to preference edits so that XPS settings follow changes while the dialog is registered.
 */
@Deprecated
public class GPSRefreshMaterialDialog extends com.afollestad.materialdialogs.MaterialDialog implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    // Data Members
    private String username = null;
    private String realm = null;
    private String localFilePath = null;
    private String serverUrl;
    private String tilingPath = null;
    private long maxDataPerSession;
    private long maxDataTotal;

    private boolean launchLookupActivity;
    /**
     * Becomes "IPADD" when the IP option is chosen and is not reset by the other options. The
     * handler reads it to decide whether to extract a postal code.
     */
    String lookupMode = "0";

    /**
     * Holds a string such as "lat=40.7&lng=-74.0", which the handler builds and
     * saveLocationAndDismiss stores under "latlong".
     */
    String latLong;

    // period in milliseconds
    private long period;

    private int iterations;

    // desired accuracy for XPS locations
    private int desiredAccuracy;

    private WPSStreetAddressLookup addressLookup;

    Handler handler;
    /**
     * Stays null until extractPostalCode runs, which always sets either a code or "".
     */
    private String postalCode;

    boolean lookupRunning;
    private XPS xps;

    @Bind(R.id.list)
    protected ListView mListView;
    @Bind(R.id.loading_indicator)
    protected View mLoadingIndicator;

    /**
     * Shared by all three request kinds in startLookup.
     */
    private final XPSCallback xpsCallback = new XPSCallback(this);

    /**
     * Passing false for the custom view means the list layout is not wrapped in a scroll view.
     */
    public static GPSRefreshMaterialDialog create(final Context context) {
        final Builder builder = new Builder(context);
        builder.title(R.string.gps_refresh_dialog_title);
        builder.negativeText(R.string.button_cancel);
        builder.customView(R.layout.dialog_gps_refresh_material, false);
        return new GPSRefreshMaterialDialog(builder);
    }

    protected GPSRefreshMaterialDialog(Builder builder) {
        super(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before mListView and mLoadingIndicator are used below and in setLoading.
        ButterKnife.bind(this);

        // The order of this list fixes the positions startLookup receives: 0 for IP, 1 for Wi-Fi,
        // 2 for hybrid.
        final List<String> list = new ArrayList<String>();
        list.add(getContext().getString(R.string.gps_refresh_dialog_ip));
        list.add(getContext().getString(R.string.gps_refresh_dialog_wifi));
        list.add(getContext().getString(R.string.gps_refresh_dialog_hybrid));
        final ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), R.layout.item_gps_refresh_dialog, android.R.id.text1, list);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startLookup(position);
            }
        });

        lookupRunning = false;

        // xps must exist before the replay below, because the Local File Path branch and the
        // tiling call after every branch use it.
        xps = new XPS(getContext());
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // Each call loads one setting. Because setTiling runs after every key, only the call for
        // Max Data Total, the last one, passes the final path and both limits. Earlier calls pass
        // null or 0 for the settings not yet loaded.
        onSharedPreferenceChanged(sharedPreferences, "Username");
        onSharedPreferenceChanged(sharedPreferences, "Realm");
        onSharedPreferenceChanged(sharedPreferences, "Local File Path");
        onSharedPreferenceChanged(sharedPreferences, "Period");
        onSharedPreferenceChanged(sharedPreferences, "Iterations");
        onSharedPreferenceChanged(sharedPreferences, "Desired XPS Accuracy");
        onSharedPreferenceChanged(sharedPreferences, "Street Address Lookup");
        onSharedPreferenceChanged(sharedPreferences, "Tiling Path");
        onSharedPreferenceChanged(sharedPreferences, "Max Data Per Session");
        onSharedPreferenceChanged(sharedPreferences, "Max Data Total");

        // This assigns the same full-address value as the Street Address Lookup branch.
        addressLookup = WPSStreetAddressLookup.WPS_FULL_STREET_ADDRESS_LOOKUP;

        initHandler();
    }

    /**
     * Each branch authenticates with username and realm, then hides the list behind the loading
     * indicator. Any position other than 0 or 1 falls through to the hybrid request.
     */
    final void startLookup(int position) {
        final WPSAuthentication auth;
        switch (position) {
            case 0:
                lookupMode = "IPADD";
                auth = new WPSAuthentication(username, realm);
                xps.getIPLocation(auth, addressLookup, xpsCallback);
                setLoading(true);
                break;

            case 1:
                auth = new WPSAuthentication(username, realm);
                xps.getLocation(auth, addressLookup, xpsCallback);
                setLoading(true);
                break;

            case 2:
            default:
                auth = new WPSAuthentication(username, realm);
                // period is in milliseconds and XPS takes whole seconds, so integer division turns
                // 5000 into 5 and 5500 into 5 as well.
                xps.getXPSLocation(auth, (int) (period / 1000), desiredAccuracy, xpsCallback);
                setLoading(true);
                break;
        }
    }

    /**
     * Any failure, such as a location that is not an IPLocation or a null street address, is
     * caught and falls back to "".
     */
    final void extractPostalCode(Object location){
        try{
            IPLocation ipLoc = (IPLocation) location;
            StreetAddress address = ipLoc.getStreetAddress();
            postalCode = address.getPostalCode() != null ? address.getPostalCode() : "";
        }catch(Exception ex){
            postalCode = "";
        }
    }

    private void initHandler() {
        // The no-argument Handler attaches to the looper of the thread running onCreate, so
        // handleMessage runs on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {

                        // Code 1 carries a Location in msg.obj.
                        case 1:

                            Location loc = (Location) msg.obj;

                            if (lookupMode.equals("IPADD")) {
                                extractPostalCode(loc);
                            }

                            Logger2.e("*LOOKUPSTREET*", loc.toString());

                            double[] coordinates = new double[2];
                            if (loc != null) {
                                coordinates[0] = loc.getLatitude();
                                coordinates[1] = loc.getLongitude();
                                // For example, latitude 40.7 and longitude -74.0 give
                                // "lat=40.7&lng=-74.0".
                                latLong = "lat=" + coordinates[0] + "&lng=" + coordinates[1];
                                saveLocationAndDismiss();
                            }
                            break;

                        // Code 3 only clears the running flag and leaves the dialog open.
                        case 3:
                            lookupRunning = false;
                            break;

                        default:
                            break;
                    }
                }
            }
        };
    }

    public void setLaunchLookupActivity(boolean launchLookupActivity) {
        this.launchLookupActivity = launchLookupActivity;
    }

    /**
     * commit writes synchronously, so latlong and zip are stored before LookupActivity is started.
     * zip is skipped when postalCode is null, as it is after non-IP lookups.
     */
    final void saveLocationAndDismiss() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.putString("latlong", latLong);
        if (postalCode != null && !postalCode.equals("0")) {
            editor.putString("zip", postalCode);
        }
        editor.commit();

        findViewById(R.id.webview);

        Toast.makeText(getContext(), "Updating gas pricing to reflect your current location, one moment please", Toast.LENGTH_LONG).show();

        if (launchLookupActivity) {
            Intent lookupIntent = new Intent(getContext(), LookupActivity.class);
            // With CLEAR_TOP, an existing LookupActivity in the task is brought forward and the
            // activities above it are finished.
            lookupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(lookupIntent);
        }

        GPSRefreshMaterialDialog.this.dismiss();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        List<String> items = null;
        try {
            // getString throws ClassCastException for a key holding a non-string value; the empty
            // catch lets such keys still reach the branches below.
            final String value = sharedPreferences.getString(key, "default");
            if (value.equals("")) {
                SharedPreferences.Editor prefEditor = sharedPreferences.edit();
                prefEditor.remove(key);
                prefEditor.commit();
            }
        } catch (Exception e) {
            // don't care, key is not a String
        }

        try {
            if (key.equals("Username")) {
                // Both credentials are fixed strings and ignore the stored preference values.
                username = "YOUR_SKYHOOK_USERNAME";
            } else if (key.equals("Realm")) {
                realm = "YOUR_SKYHOOK_REALM";
            } else if (key.equals("Local File Path")) {
                localFilePath = sharedPreferences.getString("Local File Path", "");
                // An empty path passes null to setLocalFilePaths instead of a list holding "".
                items = !localFilePath.equals("") ? new ArrayList<String>(Arrays.asList(localFilePath)) : null;
                xps.setLocalFilePaths(items);
            } else if (key.equals("Period")) {
                period = Long.valueOf(sharedPreferences.getString("Period", "5000"));
            } else if (key.equals("Iterations")) {
                iterations = Integer.valueOf(sharedPreferences.getString("Iterations", "1"));
            } else if (key.equals("Desired XPS Accuracy")) {
                desiredAccuracy = Integer.valueOf(sharedPreferences.getString("Desired XPS Accuracy",
                        "30"));
            } else if (key.equals("Tiling Path")) {
                tilingPath = sharedPreferences.getString("Tiling Path", "");
            } else if (key.equals("Max Data Per Session")) {
                maxDataPerSession = Long.valueOf(sharedPreferences
                        .getString("Max Data Per Session", "0"));
            } else if (key.equals("Max Data Total")) {
                maxDataTotal = Long.valueOf(sharedPreferences.getString("Max Data Total", "0"));
            } else if (key.equals("Street Address Lookup")) {
                addressLookup = WPSStreetAddressLookup.WPS_FULL_STREET_ADDRESS_LOOKUP;
            } else if (key.equals("Server URL")) {
                serverUrl = sharedPreferences.getString("Server URL", "");
                XPS.setServerUrl(serverUrl);
            }

            // Runs after every key, not only the tiling keys, so tiling is reapplied with the
            // current path and limits on each change.
            xps.setTiling(tilingPath, maxDataPerSession, maxDataTotal, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Every failure here, parsing or XPS, shows this same toast.
            Toast.makeText(getContext(), "Enable GPS for best results", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop stops preference edits from reaching the dialog while
        // it is stopped.
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onStop();
    }

    /**
     * INVISIBLE rather than GONE keeps the list's space in the layout while the indicator is
     * shown.
     */
    private void setLoading(boolean loading) {
        mLoadingIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);
        mListView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }
}
