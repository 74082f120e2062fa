/*
 * Keeps push-topic subscriptions in step with note titles: each title read from CouponStore
 * becomes a topic name of the form store_ plus the cleaned title, and the device is subscribed
 * through FirebaseMessaging. startSync walks the notes on an I/O thread and subscribes on the main
 * thread, while the syncing flag allows only one walk at a time until onSyncComplete or
 * onSyncError clears it. subscribeToStore and unsubscribeFromStore apply the same naming to one
 * title, so a topic added on one path is removed under the same name on the other.
 */
package app.notifications;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import app.coupons.storage.CouponStore;
import app.log.Logger;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import jalmelia.coupon.model.Note;

public class StoreTopicSubscriber {

    public static final String TAG = "i";

    public final AtomicBoolean syncing;

    public final FirebaseMessaging messaging;

    public StoreTopicSubscriber(FirebaseMessaging messaging) {
        this.messaging = messaging;
        syncing = new AtomicBoolean();
    }

    public static StoreTopicSubscriber instance;

    /**
     * Only the first call's messaging is kept; later calls return that instance and ignore their
     * argument. synchronized stops two first calls from creating two instances.
     */
    @SuppressWarnings("unused")
    public static synchronized StoreTopicSubscriber getInstance(FirebaseMessaging messaging) {
        if (instance == null) {
            instance = new StoreTopicSubscriber(messaging);
        }
        return instance;
    }

    public void startSync(final Context context) {
        // compareAndSet checks and sets in one atomic step, so two threads calling at once cannot
        // both start a walk.
        if (!syncing.compareAndSet(false, true)) {
            Logger.logError(TAG, "Cannot start sync, seems like another syncing is in process...");
            return;
        }

        StoreTopicSubscriber subscriber = this;
        // getNotes runs right here on the calling thread, because its result is the argument to
        // Observable.from; subscribeOn moves only the iteration, the title mapping and the filter
        // onto the I/O scheduler.
        Observable.from(CouponStore.getNotes(context.getApplicationContext(), true))
                .subscribeOn(Schedulers.io()) // run syncing on non-main thread
                .map(Note::getTitle) // conversion: note -> note title
                .filter(StoreTopicSubscriber::isValidStoreName) // filter out notes without title, they should never be subscribed
                .map(subscriber::toTopicName) // conversion: note title -> topic name
                .observeOn(AndroidSchedulers.mainThread()) // switch back to main thread to subscribe
                .doOnNext(subscriber::subscribeToTopic) // subscribe to firebase topic
                .subscribe(
                        StoreTopicSubscriber::onTopicReceived, // dummy subscription just to start sync
                        subscriber::onSyncError,
                        subscriber::onSyncComplete
                );
    }

    public static Boolean isValidStoreName(final String name) {
        return name != null && name.length() > 0;
    }

    public static void onTopicReceived(String topic) {
        // do nothing
    }

    public final void onSyncComplete() {
        // Clearing the flag on both terminal paths is what lets the next startSync run; both
        // callbacks arrive on the main thread after observeOn.
        syncing.set(false);
        Logger.debug(TAG, "Subscription finished");
    }

    public final void onSyncError(Throwable t) {
        syncing.set(false);
        Logger.recordError(TAG, "An error occurred during subscription", t);
    }

    public final String toTopicName(String storeTitle) {
        // Characters outside the allowed class are dropped before lower-casing with Locale.US,
        // which keeps the result the same on any device language; "Joe's Café Bar" becomes
        // joescafbar and so store_joescafbar. A title made only of dropped characters, such as
        // "!!", ends up as store_ alone.
        storeTitle = storeTitle.replaceAll("[^a-zA-Z0-9-_.~%]", "").toLowerCase(Locale.US);
        return "store_" + storeTitle;
    }

    public void subscribeToStore(String storeTitle) {
        // Same emptiness rule as isValidStoreName, so a title that startSync would skip is also
        // refused here.
        if (storeTitle == null || storeTitle.length() == 0) {
            Logger.logError(TAG, "Cannot subscribe to a store with an empty name");
            return;
        }

        String topicName = toTopicName(storeTitle);
        subscribeToTopic(topicName);
    }

    public final void subscribeToTopic(String topicName) {
        Logger.debug(TAG, "Subscribing to a new topic: [" + topicName + "]");
        // subscribeToTopic returns a Task that is not observed here, so a failed subscription is
        // never logged and never reaches onSyncError.
        messaging.subscribeToTopic(topicName);
    }


    public final void unsubscribeFromTopic(String topicName) {
        Logger.debug(TAG, "Unsubscribing from topic: [" + topicName + "]");
        messaging.unsubscribeFromTopic(topicName);
    }

    public void unsubscribeFromStore(String storeTitle) {
        if (storeTitle == null || storeTitle.length() == 0) {
            Logger.logError(TAG, "Cannot unsubscribe from a store with an empty name");
            return;
        }

        String topicName = toTopicName(storeTitle);
        unsubscribeFromTopic(topicName);
    }

}
