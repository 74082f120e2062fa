/*
 * Relays requests from a connected watch to the phone's deal and gas-station data, and sends the
 * answers back over the Wearable message API. Each incoming message goes into a shared queue. The
 * first one triggers connecting the Google API client and picking a node, and after that events
 * are handled one at a time under the processing flag. Short requests finish synchronously and
 * move straight to the next event, while coupon and gas-station requests load data asynchronously
 * and continue the queue only from their send callback. When the queue is found empty, the client
 * is disconnected and the node forgotten, so the next message starts the connection again.
 */
package jalmelia.coupon.service.wearable;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.telvavio.util.DistanceUtils;

import jalmelia.coupon.LoaderActivity;
import jalmelia.coupon.R;
import jalmelia.coupon.AppUtils;
import jalmelia.coupon.geo.LatLngConverter;
import jalmelia.coupon.data.DataCallback;
import jalmelia.coupon.data.DealRepository;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.GrouponDealsWrapper;
import jalmelia.coupon.model.GasPrice;
import jalmelia.coupon.model.GasStation;
import jalmelia.coupon.model.GasWrapper;
import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.coupon.tools.MerchantUtils;
import jalmelia.coupon.tools.LocationHelper;
import jalmelia.coupon.tools.Logger2;
import jalmelia.coupon.tools.PermissionUtils;

public class WearableService extends WearableListenerService
        implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    static final String TAG = WearableService.class.getSimpleName();
    /**
     * A concurrent queue lets addPendingEvent check for a duplicate before taking the lock; adds
     * and polls themselves happen inside blocks synchronized on this service.
     */
    private final Queue<MessageEvent> pendingEvents = new ConcurrentLinkedQueue<>();

    /**
     * Watch node that replies go to; resolveNode sets it and releaseTools clears it whenever the
     * queue empties or the service is destroyed.
     */
    Node node;
    private GoogleApiClient apiClient;
    /**
     * While true, new events are only queued. Set true before each event is handled and cleared
     * once that event's handling ends.
     */
    private volatile boolean processing = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once with both the location and wearable APIs but not connected here; setupTools
        // connects it when the first event arrives.
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(Wearable.API)
                .build();
    }

    @Override
    public void onDestroy() {
        // Disconnects the client and drops the node before the service goes away.
        releaseTools();
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        Logger2.d(TAG, "onMessageReceived: " + messageEvent);
        // Handling is deferred to the queue so that requests are answered one at a time, in
        // arrival order.
        addPendingEvent(messageEvent);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        Logger2.d(TAG, "onDataChanged: " + dataEvents.getCount());
        // Data item changes are only logged; the first item's URI is printed when the buffer is
        // not empty.
        if (dataEvents.getCount() > 0) {
            Logger2.d(TAG, "uri: " + dataEvents.get(0).getDataItem().getUri());
        }
    }

    @Override
    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        super.onCapabilityChanged(capabilityInfo);
        Logger2.d(TAG, "onCapabilityChanged: " + capabilityInfo);
    }

    @Override
    public void onPeerConnected(Node node) {
        Logger2.d(TAG, "onPeerConnected: " + node);
        super.onPeerConnected(node);
    }

    @Override
    public void onChannelOpened(Channel channel) {
        Logger2.d(TAG, "onChannelOpened: " + channel);
        super.onChannelOpened(channel);
    }

    private void addPendingEvent(MessageEvent messageEvent) {
        Logger2.d(TAG, "addPendingEvent: " + messageEvent);
        // An event already in the queue (compared by equals) is dropped, so a repeated delivery is
        // not answered twice.
        if (pendingEvents.contains(messageEvent)) {
            //dispose the event as it is already queued
            return;
        }

        // Locking on this matches the synchronized methods, so adding an event and deciding
        // whether to start work cannot interleave with processQueue reading the flag.
        synchronized (this) {
            pendingEvents.add(messageEvent);
            // The running event calls processQueue when it ends and picks this one up then.
            if (processing) {
                return;
            }
            // Without a connected client and a known node, setupTools first connects or resolves
            // the node, and it reaches processQueue itself once both are in place.
            if (!isReady()) {
                setupTools(false);
            } else {
                processQueue();
            }
        }
    }

    /**
     * Advances setup one step per call: connect, then resolve the node, then process. fallback
     * true marks a callback after a connect or lookup attempt: it still processes the queue if
     * everything is ready, but never starts another connect or lookup, so a failed connection or
     * an absent watch cannot loop. Example: onConnectionFailed calls setupTools(true), the client
     * is still disconnected, so nothing happens and the events stay queued until the next message.
     */
    final void setupTools(boolean fallback) {
        Logger2.d(TAG, "setupTools, fallback: " + fallback);
        if (!apiClient.isConnected()) {
            Logger2.w(TAG, "setupTools: google client is not connected");
            if (!fallback) {
                apiClient.connect();
            }
        } else {
            // Connected but no node yet: resolveNode queries the connected nodes and calls back
            // here with fallback true.
            if (node == null) {
                Logger2.w(TAG, "setupTools: node is null");
                if (!fallback) {
                    resolveNode();
                }
            } else {
                processQueue();
            }
        }
    }

    private void releaseTools() {
        Logger2.d(TAG, "releaseTools");
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
        // Clearing the node makes the next run look up the connected nodes again.
        node = null;
    }

    private boolean isReady() {
        // Both are needed because every send uses apiClient and node.getId().
        return apiClient.isConnected() && node != null;
    }

    final synchronized void processQueue() {
        Logger2.d(TAG, "processQueue");
        // A call while an event is running does nothing; that event's own completion calls back
        // here.
        if (processing) {
            return;
        } else if (pendingEvents.size() == 0) {
            // An empty queue ends the run, and the client stays disconnected until a new message
            // arrives.
            releaseTools();
            return;
        }
        // The flag is set before polling, so events added meanwhile only queue up.
        setProcessing(true);
        processMessage(pendingEvents.poll());
    }

    final synchronized void setProcessing(boolean processing) {
        this.processing = processing;
    }

    private synchronized void processMessage(MessageEvent event) {
        Logger2.d(TAG, "processMessage");
        // "/coupons" and "/gasStations" return without clearing the flag because their loads
        // finish later and their send callbacks clear it; the other paths finish here and fall
        // through to the two lines after the switch.
        switch (event.getPath()) {
            case "/coupons":
                loadCoupons();
                return;

            case "/addNotification":
                addNotification(event.getData());
                break;

            case "/openCoupon":
                openCoupon(event.getData());
                break;

            case "/gasStations":
                loadGasStations();
                return;

            case "/navigateLocation":
                navigateToLocation(event.getData());
                break;

            // Unknown paths are ignored but still release the flag, so the queue keeps moving.
            default:
                //do nothing
        }
        // The next event is handled recursively on this thread; each synchronous event adds one
        // level to the call stack.
        setProcessing(false);
        processQueue();
    }

    private void navigateToLocation(byte[] data) {
        Logger2.d(TAG, "navigateToLocation");
        WearProtos.Location location;
        // A missing or empty payload opens nothing.
        if (data == null || data.length == 0) {
            Logger2.e(TAG, "Data is empty");
            return;
        }
        location = null;
        try {
            location = WearProtos.Location.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            if (Logger2.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
        // location stays null only when parseFrom threw on malformed bytes; the stack trace prints
        // only with debug logging on.
        if (location == null) {
            Logger2.e(TAG, "Parsed location is null");
            return;
        }
        AppUtils.openNavigation(this, new LatLng(location.getLatitude(), location.getLongitude()));
    }

    private void openCoupon(byte[] data) {
        Logger2.d(TAG, "openCoupon");
        WearProtos.Coupons.Coupon coupon = parseCoupon(data);

        // Without a parsable coupon the activity still opens, just without the "open_coupon"
        // action and title extra.
        final Intent activityIntent = new Intent(this, LoaderActivity.class);
        if (coupon != null) {
            activityIntent.setAction("open_coupon");
            activityIntent.putExtra("extra_coupon_title", coupon.getTitle());
        }
        // NEW_TASK is required when starting an activity from a service context; CLEAR_TOP
        // finishes any activities above an existing LoaderActivity instead of stacking a new one.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(activityIntent);
    }

    private void addNotification(byte[] data) {
        Logger2.d(TAG, "addNotification");
        WearProtos.Coupons.Coupon coupon = parseCoupon(data);
        // Bad or empty payloads are skipped apart from the log written by parseCoupon.
        if (coupon != null) {
            AppUtils.addNotification(coupon.getMerchant(), getApplicationContext(), true);
        }
    }

    private WearProtos.Coupons.Coupon parseCoupon(byte[] data) {
        WearProtos.Coupons.Coupon coupon;
        // Returns null both for an empty payload and for bytes that fail to parse, so callers need
        // only one null check.
        if (data == null || data.length == 0) {
            Logger2.e(TAG, "Data is empty");
            return null;
        }
        coupon = null;
        try {
            coupon = WearProtos.Coupons.Coupon.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (coupon == null) {
            Logger2.e(TAG, "Parsed coupon is null");
            return null;
        }
        return coupon;
    }

    private void loadGasStations() {
        Logger2.d("info", "loadGasStations");
        // Without a connection no location can be read, and nothing is sent; the flag is cleared
        // so that a later message restarts the queue.
        if (!apiClient.isConnected()) {
            Logger2.e("info", "client is not connected");
            setProcessing(false);
            return;
        }
        LatLng location = null;
        // The fused last location is tried first, and only with permission; LocationHelper's
        // stored last position is the fallback.
        if (PermissionUtils.hasLocationPermission(this)) {
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            location = LatLngConverter.toLatLng(lastLocation);
        }
        if (location == null) {
            location = LocationHelper.getLastLatLng(this);
            if (location == null) {
                Logger2.e("info", "Location is null, cannot retrieve gas stations, sending an empty list...");
                // With no position at all the watch still gets a reply, an empty station list, and
                // that send continues the queue.
                sendGasStations(null);
                return;
            }
        }
        DealRepository.getInstance(this).loadGasStations(location, new DataCallback() {
            // The cache is kept only as a fallback: onCacheRetrieved sends nothing, onResult sends
            // fresh data, and onException sends the cache, which may be null and then goes out as
            // an empty list.
            private GasWrapper cachedWrapper;

            @Override
            public void onCacheRetrieved(Object result) {
                cachedWrapper = (GasWrapper) result;
            }

            @Override
            public void onResult(Object result) {
                deliverGasStations((GasWrapper) result);
            }

            public void deliverGasStations(GasWrapper gasWrapper) {
                sendGasStations(gasWrapper);
            }

            @Override
            public void onException(Exception ex) {
                if (Logger2.isDebugEnabled()) {
                    ex.printStackTrace();
                }
                sendGasStations(cachedWrapper);
            }
        });
    }

    final void sendGasStations(GasWrapper gasWrapper) {
        Logger2.d(TAG, "sendGasStations");
        // When not ready, the flag is cleared and nothing is sent; the next incoming message
        // restarts setup.
        if (!isReady()) {
            Logger2.e(TAG, "client is not ready");
            setProcessing(false);
            return;
        }
        final WearProtos.GasStations.Builder gasStations = WearProtos.GasStations.newBuilder();
        // A null wrapper, or one without stations, yields a message with no stations, which is
        // still sent.
        if (gasWrapper != null && gasWrapper.hasGasStations()) {
            for (GasStation localGasStation : gasWrapper.getGasStations()) {
                // A missing address or distance is sent as "" because protobuf builder setters
                // reject null. The distance goes as the phone's list shows it ("1.2 mi"), which
                // the watch's list and details put in their own texts.
                final WearProtos.GasStations.GasStation.Builder builder
                        = WearProtos.GasStations.GasStation.newBuilder()
                        .setName(localGasStation.getName())
                        .setDistance(localGasStation.getDistance() == null ? ""
                                : getString(R.string.gas_station_distance, localGasStation.getDistance()))
                        .setCheapest(localGasStation.getCheapest())
                        .setCheapestStr(localGasStation.getCheapestAsStr())
                        .setAddress(localGasStation.hasAddress() ? localGasStation.getAddress().getShortAddress() : "");
                // The location is set only when both the address and its coordinates exist, since
                // a builder cannot take a null message.
                if (localGasStation.hasAddress() && localGasStation.getAddress().hasLocation()) {
                    builder.setLocation(WearProtos.Location.newBuilder()
                            .setLatitude(localGasStation.getAddress().getLocation().getLat())
                            .setLongitude(localGasStation.getAddress().getLocation().getLng())
                            .build());
                }
                // Each price goes out with its rounded amount and its type, in the wrapper's
                // order.
                if (localGasStation.hasGasPrices()) {
                    for (GasPrice localGasPrice : localGasStation.getGasPrices()) {
                        builder.addPrice(WearProtos.GasStations.GasPrice.newBuilder()
                                .setAmount(localGasPrice.getRoundedAmount())
                                .setType(localGasPrice.getType())
                                .build());
                    }
                }
                gasStations.addGasStation(builder.build());
            }
        }
        Logger2.d(TAG, "sending a message...");
        // The queue continues from the send result whatever its status; a failed send shows only
        // in the logged status code.
        Wearable.MessageApi.sendMessage(apiClient, node.getId(), "/gasStations",
                gasStations.build().toByteArray())
                .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                        Logger2.d(TAG, "onResult: " + sendMessageResult.getStatus().getStatusCode());
                        setProcessing(false);
                        processQueue();
                    }
                });
    }

    private void loadCoupons() {
        Logger2.d(TAG, "loadCoupons");
        if (!apiClient.isConnected()) {
            Logger2.e(TAG, "client is not connected");
            setProcessing(false);
            return;
        }
        // location is final so that the callback below can pass the same position on to
        // sendCoupons for distances.
        final Location location;

        if (PermissionUtils.hasLocationPermission(this)) {
            location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        } else {
            location = null;
        }

        // Without permission, or when no last location is known, deals are requested with a null
        // position.
        DealRepository.getInstance(this).loadDeals(location != null ? new LatLng(location.getLatitude(),
                        location.getLongitude()) : null,
                new DataCallback() {
                    // As with gas stations, a cached result is held back and sent only if the
                    // fresh load fails.
                    private GrouponDealsWrapper cachedDeals;

                    @Override
                    public void onCacheRetrieved(Object result) {
                        cacheCoupons((GrouponDealsWrapper) result);
                    }

                    @Override
                    public void onResult(Object result) {
                        deliverCoupons((GrouponDealsWrapper) result);
                    }

                    public void deliverCoupons(GrouponDealsWrapper deals) {
                        Logger2.d(TAG, "onResult");
                        sendCoupons(location, deals);
                    }

                    public void cacheCoupons(GrouponDealsWrapper deals) {
                        cachedDeals = deals;
                        Logger2.e(TAG, "onCacheRetrieved");
                    }

                    @Override
                    public void onException(Exception ex) {
                        if (Logger2.isDebugEnabled()) {
                            ex.printStackTrace();
                        }
                        if (cachedDeals != null) {
                            sendCoupons(location, cachedDeals);
                        } else {
                            setProcessing(false);
                            processQueue();
                        }
                    }
                });
    }

    final void sendCoupons(final Location location, GrouponDealsWrapper deals) {
        Logger2.d(TAG, "sendCoupons");
        if (!isReady()) {
            Logger2.e(TAG, "client is not ready");
            setProcessing(false);
            return;
        }
        // A missing phone location becomes a null LatLng for the distance calculation.
        final LatLng location0 = location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
        final WearProtos.Coupons.Builder couponsBuilder = WearProtos.Coupons.newBuilder();
        // A wrapper without a deal list still produces a message, with no coupons.
        if (deals.getDeals() != null) {
            final Map<String, Integer> brands = MerchantUtils.getMerchants(this, false);
            for (Deal deal : deals.getDeals()) {
                if (deal.hasMerchantName()) {
                    String merchant = deal.getMerchant().getName().toLowerCase(Locale.getDefault());
                    // Only deals whose merchant name is a key in the merchants map are sent; the
                    // lookup uses the name exactly as stored on the deal.
                    if (brands.containsKey(deal.getMerchant().getName())) {
                        // Protobuf builder setters reject null: a missing text goes as "", and a
                        // deal without a place goes without a location.
                        final WearProtos.Coupons.Coupon.Builder coupon = WearProtos.Coupons.Coupon.newBuilder()
                                .setTitle(Objects.toString(deal.getTitle(), ""))
                                .setDescription(Objects.toString(deal.getDescription(), ""))
                                .setLogo(Objects.toString(deal.getLargeFallbackPicture(), ""))
                                .setDistance(DistanceUtils.distanceBetween(location0, deal.getLatLng()))
                                .setMerchant(deal.getMerchant().getName());
                        // Coupons without location information carry no location field.
                        if (deal.hasLocationInformation()) {
                            coupon.setLocation(WearProtos.Location.newBuilder()
                                    .setLatitude(deal.getLatLng().latitude)
                                    .setLongitude(deal.getLatLng().longitude)
                                    .build());
                        }
                        couponsBuilder.addCoupon(coupon.build());
                    }
                }
            }
        }
        Logger2.d(TAG, "sending a message...");
        // As with gas stations, the queue resumes after the send result regardless of its status.
        Wearable.MessageApi.sendMessage(apiClient, node.getId(), "/coupons",
                couponsBuilder.build().toByteArray())
                .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                        Logger2.d(TAG, "onResult: " + sendMessageResult.getStatus().getStatusCode());
                        setProcessing(false);
                        processQueue();
                    }
                });
    }

    private void resolveNode() {
        Logger2.e(TAG, "resolveNode");
        Wearable.NodeApi.getConnectedNodes(apiClient).setResultCallback(
                new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                    @Override
                    public void onResult(NodeApi.GetConnectedNodesResult connectedNodes) {
                        // Each listed node overwrites the field, so the last one wins; an empty
                        // list leaves node null.
                        for (Node node : connectedNodes.getNodes()) {
                            WearableService.this.node = node;
                        }
                        // If no node was found, fallback true stops setup here, and the queued
                        // events wait for the next message.
                        setupTools(true);
                    }
                }
        );
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Logger2.d(TAG, "onConnected");
        // A fresh connection resumes setup, which now goes on to resolve the node.
        setupTools(false);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection is not retried: with fallback true and the client disconnected,
        // setupTools does nothing.
        setupTools(true);
    }
}
