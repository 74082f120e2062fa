/*
 * Host stand-in for Play services' GoogleApiClient (the served play-services-base), whose clients
 * connect through the Play services app that the host lacks. A client whose APIs the host answers
 * all (the location API, LocationServices.API, through ShadowFusedLocationProviderClient, and the
 * watch link's Wearable.API, through ShadowWearable) connects on the host and tells its callbacks on
 * the main looper as Play services would; any other client is the served library's own.
 */
package jalmelia.coupon.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.Wearable;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Every Builder constructor and add call is both recorded in this shadow and passed on to the real
 * builder, so build can still fall back to the library's own client with nothing lost.
 */
@Implements(GoogleApiClient.Builder.class)
public class ShadowGoogleApiClientBuilder {
    /** The APIs that the host answers. */
    private static final Set<Api<?>> ON_THE_HOST = Set.of(LocationServices.API, Wearable.API);

    @RealObject
    private GoogleApiClient.Builder builder;
    /**
     * Handed to HostClient; ShadowWearable tells a phone client from a watch client by this
     * client's context.
     */
    private Context context;
    /**
     * A set, so adding the same API twice counts once. A builder with no addApi call leaves it
     * empty, and an empty set is contained in ON_THE_HOST, so that builder also gets a HostClient.
     */
    private final Set<Api<?>> apis = new HashSet<>();
    /**
     * Kept in the order added, which is the order onConnected is called; HostClient copies it at
     * build, so later adds on the builder do not reach a client already built.
     */
    private final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<GoogleApiClient.OnConnectionFailedListener> failedListeners = new ArrayList<>();

    @Implementation
    protected void __constructor__(Context context) {
        this.context = context;
        // The real constructor still runs, so the real builder is ready if build falls back to it.
        Shadow.invokeConstructor(GoogleApiClient.Builder.class, builder, ClassParameter.from(Context.class, context));
    }

    @Implementation
    protected void __constructor__(Context context, GoogleApiClient.ConnectionCallbacks connected,
                                   GoogleApiClient.OnConnectionFailedListener failed) {
        // Going through the add methods records both listeners here and registers them on the real
        // builder.
        __constructor__(context);
        addConnectionCallbacks(connected);
        addOnConnectionFailedListener(failed);
    }

    @Implementation
    protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks connected) {
        callbacks.add(connected);
        // The reflector's direct call skips this shadow; calling the builder's own method would
        // land here again and record the callback twice.
        return reflector(BuilderReflector.class, builder).addConnectionCallbacks(connected);
    }

    @Implementation
    protected GoogleApiClient.Builder addOnConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener failed) {
        failedListeners.add(failed);
        return reflector(BuilderReflector.class, builder).addOnConnectionFailedListener(failed);
    }

    @Implementation
    protected GoogleApiClient.Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
        apis.add(api);
        return reflector(BuilderReflector.class, builder).addApi(api);
    }

    @Implementation
    protected GoogleApiClient build() {
        // With only LocationServices.API added, containsAll is true and a HostClient is built;
        // with LocationServices.API plus any other API it is false and the library builds its own
        // client.
        return ON_THE_HOST.containsAll(apis) ? new HostClient(context, apis, callbacks, failedListeners)
                : reflector(BuilderReflector.class, builder).build();
    }

    @ForType(GoogleApiClient.Builder.class)
    interface BuilderReflector {
        @Direct
        GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks connected);

        @Direct
        GoogleApiClient.Builder addOnConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener failed);

        @Direct
        GoogleApiClient.Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api);

        @Direct
        GoogleApiClient build();
    }

    /** A connection to the host's Play services: it never fails, so failure listeners are only kept. */
    static final class HostClient extends GoogleApiClient {
        private final Context context;
        private final Set<Api<?>> apis;
        private final List<ConnectionCallbacks> callbacks;
        private final List<OnConnectionFailedListener> failedListeners;
        /**
         * Idle is both false; connect sets connecting; the posted task, through blockingConnect,
         * moves to connected. The two are never both true.
         */
        private boolean connecting;
        private boolean connected;

        HostClient(Context context, Set<Api<?>> apis, List<ConnectionCallbacks> callbacks,
                   List<OnConnectionFailedListener> failedListeners) {
            this.context = context;
            // Copies, so registering or unregistering on this client leaves the builder's lists
            // alone.
            this.apis = new HashSet<>(apis);
            this.callbacks = new ArrayList<>(callbacks);
            this.failedListeners = new ArrayList<>(failedListeners);
        }

        @Override
        public void connect() {
            // A second connect while pending or connected posts nothing, so onConnected runs at
            // most once per connection.
            if (connected || connecting) {
                return;
            }
            connecting = true;
            // Posting means onConnected arrives after connect returns, on the main looper, so a
            // test has to run that looper to see the connection.
            new Handler(Looper.getMainLooper()).post(() -> {
                // A disconnect before the task runs clears connecting, and the task then does
                // nothing. After reconnect two tasks may be queued: the first connects and
                // notifies, and the second finds connecting already cleared by blockingConnect and
                // skips.
                if (connecting) {
                    blockingConnect();
                    // Iterates a copy so a callback that unregisters itself during onConnected
                    // does not break the loop; null stands for no connection hint.
                    for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                        callback.onConnected(null);
                    }
                }
            });
        }

        @Override
        public ConnectionResult blockingConnect() {
            // Connecting never waits or fails; the posted task uses this same method, so this is
            // the only place the state becomes connected.
            connecting = false;
            connected = true;
            return new ConnectionResult(ConnectionResult.SUCCESS);
        }

        @Override
        public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
            return blockingConnect();
        }

        @Override
        public void disconnect() {
            connecting = false;
            connected = false;
        }

        @Override
        public void reconnect() {
            disconnect();
            connect();
        }

        @Override
        public PendingResult<Status> clearDefaultAccountAndReconnect() {
            reconnect();
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public void stopAutoManage(FragmentActivity activity) {
            disconnect();
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return connecting;
        }

        @Override
        public boolean hasApi(Api<?> api) {
            return apis.contains(api);
        }

        @Override
        public boolean hasConnectedApi(Api<?> api) {
            return connected && hasApi(api);
        }

        @Override
        public ConnectionResult getConnectionResult(Api<?> api) {
            // Before the posted task runs, even an added API gives API_UNAVAILABLE, because
            // hasConnectedApi also needs connected.
            return new ConnectionResult(hasConnectedApi(api) ? ConnectionResult.SUCCESS : ConnectionResult.API_UNAVAILABLE);
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public Looper getLooper() {
            return Looper.getMainLooper();
        }

        @Override
        public void registerConnectionCallbacks(ConnectionCallbacks callback) {
            // A list, so registering the same callback twice calls it twice; unregister removes
            // one occurrence.
            callbacks.add(callback);
        }

        @Override
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callback) {
            return callbacks.contains(callback);
        }

        @Override
        public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.remove(callback);
        }

        @Override
        public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
        }

        @Override
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
            return failedListeners.contains(listener);
        }

        @Override
        public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.remove(listener);
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
            writer.append(prefix).append("host client, connected=").println(connected);
        }
    }
}
