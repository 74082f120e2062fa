/*
 * Host stand-in for Play services' Wearable data layer (the served play-services-wearable's Node and
 * Message APIs), which reaches the other device through the Play services app that the host lacks.
 * The watch app and the phone app share this APK, so both ends run in this process: a client built
 * by a WearableListenerService (the phone's listener) is the phone's, any other the watch's. Each
 * side sees the other as its one connected node. A message to the phone goes, as Play services
 * hands it on, to the listener service that the manifest declares for MESSAGE_RECEIVED (an instance
 * for each message), and to the phone's listeners; a message to the watch goes to the watch's
 * listeners. Messages and results come on the main looper. With -Drun.no-phone=true (or
 * setPhonePaired(false)) the watch has no phone: no node, and its messages reach no one.
 */
package jalmelia.coupon.host;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.android.gms.wearable.WearableStatusCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(Wearable.class)
public class ShadowWearable {
    static final Node PHONE = new HostNode("phone", "Phone");
    static final Node WATCH = new HostNode("watch", "Watch");

    private static int lastRequestId;
    /** The pairing and the listeners of the current install (the Application). */
    private static Link link;

    /** The served APIs and keys, with the Node and Message APIs answered here. */
    @Implementation
    protected static void __staticInitializer__() {
        ReflectionHelpers.callStaticMethod(Wearable.class, "__staticInitializer__");
        ReflectionHelpers.setStaticField(Wearable.class, "MessageApi", new HostMessageApi());
        ReflectionHelpers.setStaticField(Wearable.class, "NodeApi", new HostNodeApi());
    }

    private static Link link() {
        if (link == null || link.install != RuntimeEnvironment.getApplication()) {
            link = new Link(RuntimeEnvironment.getApplication());
        }
        return link;
    }

    /** Whether the watch is paired with the phone (it is unless -Drun.no-phone=true). */
    public static void setPhonePaired(boolean paired) {
        link().phonePaired = paired;
    }

    private static boolean isPhone(GoogleApiClient client) {
        return client.getContext() instanceof WearableListenerService;
    }

    /** The node that the client's side sees connected, none while unpaired. */
    private static List<Node> peers(GoogleApiClient client) {
        return link().phonePaired ? Collections.singletonList(isPhone(client) ? WATCH : PHONE) : Collections.emptyList();
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static void deliver(Context context, MessageEvent event, boolean toPhone) {
        for (Map.Entry<MessageApi.MessageListener, Listening> entry : new ArrayList<>(link().listeners.entrySet())) {
            GoogleApiClient client = entry.getValue().client();
            if (isPhone(client) == toPhone && client.isConnected() && entry.getValue().paths().test(event.getPath())) {
                entry.getKey().onMessageReceived(event);
            }
        }
        if (!toPhone) {
            return;
        }
        Intent intent = new Intent(MessageApi.ACTION_MESSAGE_RECEIVED,
                Uri.parse("wear://" + event.getSourceNodeId() + event.getPath())).setPackage(context.getPackageName());
        for (ResolveInfo found : context.getPackageManager().queryIntentServices(intent, 0)) {
            ServiceController<? extends Service> service;
            try {
                service = Robolectric.buildService(Class.forName(found.serviceInfo.name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            ((MessageApi.MessageListener) service.get()).onMessageReceived(event);
            service.destroy();
        }
    }

    private static final class Link {
        final Object install;
        boolean phonePaired = !Boolean.getBoolean("run.no-phone");
        final Map<MessageApi.MessageListener, Listening> listeners = new LinkedHashMap<>();

        Link(Object install) {
            this.install = install;
        }
    }

    /** A listener's client and the paths that it takes. */
    private record Listening(GoogleApiClient client, Predicate<String> paths) {
    }

    static final class HostMessageApi implements MessageApi {
        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
            if (peers(client).stream().noneMatch(node -> node.getId().equals(nodeId))) {
                return new Done<>(new Answer(new Status(WearableStatusCodes.TARGET_NODE_NOT_CONNECTED), 0, null));
            }
            boolean toPhone = !isPhone(client);
            MessageEvent event = new HostMessage(++lastRequestId, path, data, (toPhone ? WATCH : PHONE).getId());
            Context context = client.getContext();
            onMain(() -> deliver(context, event, toPhone));
            return new Done<>(new Answer(Status.RESULT_SUCCESS, event.getRequestId(), null));
        }

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
            link().listeners.put(listener, new Listening(client, path -> true));
            return new Done<>(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener, Uri uri, int filterType) {
            String prefix = uri.getPath() == null ? "" : uri.getPath();
            Predicate<String> paths = filterType == FILTER_LITERAL ? prefix::equals : path -> path.startsWith(prefix);
            link().listeners.put(listener, new Listening(client, paths));
            return new Done<>(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
            link().listeners.remove(listener);
            return new Done<>(Status.RESULT_SUCCESS);
        }
    }

    static final class HostNodeApi implements NodeApi {
        @Override
        public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
            return new Done<>(new Answer(Status.RESULT_SUCCESS, 0, Collections.singletonList(isPhone(client) ? PHONE : WATCH)));
        }

        @Override
        public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            return new Done<>(new Answer(Status.RESULT_SUCCESS, 0, peers(client)));
        }
    }

    /** A result that is there at once; its callback runs on the main looper, as the client's looper. */
    static final class Done<R extends Result> extends PendingResult<R> {
        private final R result;
        private boolean canceled;

        Done(R result) {
            this.result = result;
        }

        @Override
        public R await() {
            return result;
        }

        @Override
        public R await(long timeout, TimeUnit unit) {
            return result;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback) {
            onMain(() -> {
                if (!canceled) {
                    callback.onResult(result);
                }
            });
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback, long timeout, TimeUnit unit) {
            setResultCallback(callback);
        }
    }

    record Answer(Status getStatus, int getRequestId, List<Node> getNodes)
            implements MessageApi.SendMessageResult, NodeApi.GetConnectedNodesResult, NodeApi.GetLocalNodeResult {
        @Override
        public Node getNode() {
            return getNodes.get(0);
        }
    }

    record HostNode(String getId, String getDisplayName) implements Node {
        @Override
        public boolean isNearby() {
            return true;
        }
    }

    record HostMessage(int getRequestId, String getPath, byte[] getData, String getSourceNodeId) implements MessageEvent {
    }
}
