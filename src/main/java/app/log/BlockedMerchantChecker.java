package app.log;

import android.app.Application;
import android.content.Context;

import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

import app.coupons.storage.CouponStore;
import app.data.CouponUtils;

import jalmelia.coupon.model.Note;
import jalmelia.coupon.model.Store;

/**
 * The process-wide view of the user's stores that the feeds, the details screens and the push
 * service consult: the favourites (notes by store name lower-cased with the default locale), the
 * known stores by name, and whether a store is blocked. Favourites are read from the device once and
 * then kept in step by put/onNoteDeleted, each of which posts an UpdateEvent so open feeds refresh.
 */
public final class BlockedMerchantChecker {
    private static final BlockedMerchantChecker INSTANCE = new BlockedMerchantChecker();

    /** Posted on the default EventBus after the favourites change. */
    public static final class UpdateEvent {
    }

    private volatile Map<String, Note> notes;

    private volatile Map<String, Store> storesByName;

    private BlockedMerchantChecker() {
    }

    public static BlockedMerchantChecker getInstance() {
        return INSTANCE;
    }

    /** The favourites by store name (lower-cased), read from the device on first use. */
    public Map<String, Note> getNotes() {
        Map<String, Note> current = notes;
        if (current == null) {
            synchronized (this) {
                if (notes == null) {
                    Map<String, Note> loaded = new ConcurrentHashMap<>();
                    // Oldest first, so the newest favourite of a store is the one kept.
                    for (Note note : CouponStore.getNotes(appContext(), false)) {
                        if (note.getTitle() != null) {
                            loaded.put(key(note.getTitle()), note);
                        }
                    }
                    notes = loaded;
                }
                current = notes;
            }
        }
        return current;
    }

    /** The stores the user has favourites for, by name (lower-cased). */
    public Map<String, Note> getFavorites() {
        return getNotes();
    }

    /** Every store the user has a favourite for, by name (lower-cased). */
    public Map<String, Note> getAllMerchants() {
        return getNotes();
    }

    /**
     * The known stores by name (lower-cased), with their logos resolved, as the lists and the details
     * screen read them (the app's Store); read once.
     */
    public Map<String, Store> getStoresByName() {
        Map<String, Store> current = storesByName;
        if (current == null) {
            synchronized (this) {
                if (storesByName == null) {
                    storesByName = CouponUtils.getStoreMap(appContext(), true);
                }
                current = storesByName;
            }
        }
        return current;
    }

    /** Adds the favourite text of the store (its name lower-cased) and tells the feeds. */
    public void put(String store, String message) {
        getNotes().put(key(store), new Note(null, store, message, new Date()));
        EventBus.getDefault().post(new UpdateEvent());
    }

    /** Forgets the favourite of the store whose note was deleted, and tells the feeds. */
    public void onNoteDeleted(String title) {
        if (title != null) {
            getNotes().remove(key(title));
        }
        EventBus.getDefault().post(new UpdateEvent());
    }

    /** Whether the user blocked the store (its name as the deals give it). */
    public boolean isBlocked(String storeName) {
        return storeName != null && CouponStore.getBlockedMerchants(appContext()).contains(storeName);
    }

    private static String key(String store) {
        return store.toLowerCase(Locale.getDefault());
    }

    /** The running Application, as the framework's ActivityThread holds it. */
    private static Context appContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to read the stores with", e);
        }
    }

    // The favourite-stores repository of the dynamic feed (app.feed3.FenmeLioViewModel, whose
    // like toggle stores a store's favourite under the store id: FenmeLioCouponInteractor.shareCoupon).

    /** Emits once for each change of the favourites (each UpdateEvent posted by put/onNoteDeleted). */
    public io.reactivex.rxjava3.core.Observable<UpdateEvent> observeChanges() {
        return io.reactivex.rxjava3.core.Observable.create(emitter -> {
            ChangeListener listener = new ChangeListener(emitter);
            EventBus.getDefault().register(listener);
            emitter.setCancellable(() -> EventBus.getDefault().unregister(listener));
        });
    }

    /** Whether the user has a favourite for the store with this id. */
    public boolean isFavorite(long storeId) {
        return getNotes().containsKey(key(String.valueOf(storeId)));
    }

    /** Hands each UpdateEvent to one subscriber of observeChanges. */
    public static final class ChangeListener {
        private final io.reactivex.rxjava3.core.ObservableEmitter<UpdateEvent> emitter;

        ChangeListener(io.reactivex.rxjava3.core.ObservableEmitter<UpdateEvent> emitter) {
            this.emitter = emitter;
        }

        @org.greenrobot.eventbus.Subscribe
        public void onUpdate(UpdateEvent event) {
            emitter.onNext(event);
        }
    }
}
