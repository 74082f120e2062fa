/*
 * Checks the periodic price job from both ends: scheduling puts one enqueued entry under the
 * unique work name, and running the worker directly prices a watched product from its store page.
 * A new lower price is stored beside the first one and raises a target-reached notification, while
 * a price equal to the last stored one changes nothing. A product with no store price makes the
 * run ask for a retry, and with the setting switched off, scheduling again cancels the queued
 * work.
 */
package jalmelia.coupon.feature.evrorex.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.di.AppComponent;
import app.pricing.ProductPrice;
import app.product.ProductRepository;
import app.product.ProductRepositoryImpl;

import io.requery.rx.RxResult;

import kotlin.jvm.internal.Reflection;

/** The price watch's daily re-price: its periodic work, and a run against the store's product page. */
@RunWith(AppTestRunner.class)
public class EvroRexSyncTaskTest {
    /**
     * The application context that the worker, WorkManager and the app's component share across
     * these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test's run reads its prices from this server, so it is started before any test
        // body.
        backend.BackendServer.start();
    }

    /**
     * Builds the worker by hand, outside WorkManager, so doWork runs synchronously on the test
     * thread; Runnable::run as the executor runs any handed-off work inline.
     */
    private EvroRexSyncTask task() {
        return new EvroRexSyncTask(context, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null));
    }

    @Test
    public void scheduledDailyAndARunStoresTheNewPriceAndNotifiesTheTargetReached() throws Exception {
        EvroRexSyncTask.Companion.scheduleSync(context);
        // getWorkInfosForUniqueWork returns a future, and get() blocks until WorkManager has
        // answered.
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("price_monitor_sync_task").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        ProductRepository repository = AppComponent.from(context).getProductRepository();
        repository.addProduct("B0LAMP", "Amazon", "Desk Lamp", "LED desk lamp",
                "https://shop.example/B0LAMP", "https://img.example/B0LAMP.png", 24.99, 20.0).await();

        // Success here means the page was read and the new price handled within this single call.
        assertEquals(ListenableWorker.Result.success(), task().doWork());

        // The notification is looked up by its fixed id, so a second alert for the same product
        // would replace this one rather than add to it.
        Notification shown = shadowOf(AppComponent.from(context).getNotificationManager()).getNotification(50200);
        assertEquals("Desk Lamp reached your target price", shadowOf(shown).getContentTitle().toString());
        // The 26% matches the drop from the first price: (24.99 − 18.49) / 24.99 ≈ 0.260.
        assertEquals("26% off: Desk Lamp is now $18.49", shadowOf(shown).getBigText().toString());
        // the store's page asks 18.49 (below the target of 20): stored beside the first price
        List<Double> prices = new ArrayList<>();
        // The casts reach the repository's requery store to list every stored ProductPrice row;
        // select takes a Kotlin class, hence the Reflection call.
        for (Object entry : ((RxResult) ((ProductRepositoryImpl) repository).entityStore
                .select(Reflection.getOrCreateKotlinClass(ProductPrice.class)).get()).toList()) {
            prices.add(((ProductPrice) entry).getValue());
        }
        // Sorted because the query's row order is not part of what is checked.
        Collections.sort(prices);
        assertEquals(Arrays.asList(18.49, 24.99), prices);
    }

    @Test
    public void aStorePriceAlreadyStoredLastIsNeitherStoredNorNotifiedAgain() throws Exception {
        ProductRepository repository = AppComponent.from(context).getProductRepository();
        repository.addProduct("B0LAMP", "Amazon", "Desk Lamp", "LED desk lamp",
                "https://shop.example/B0LAMP", "https://img.example/B0LAMP.png", 24.99, 20.0).await();
        // an earlier run stored the store's 18.49 after the first price
        repository.addProductFromCoupon("B0LAMP", 18.49).await();

        // The run still succeeds even though it stores nothing.
        assertEquals(ListenableWorker.Result.success(), task().doWork());
        assertNull(shadowOf(AppComponent.from(context).getNotificationManager()).getNotification(50200));
        // Still the two rows from setup, so 18.49 was not added a third time.
        assertEquals(2, ((RxResult) ((ProductRepositoryImpl) repository).entityStore
                .select(Reflection.getOrCreateKotlinClass(ProductPrice.class)).get()).toList().size());
    }

    @Test
    public void productsWithoutAStorePriceAreTriedAgainLaterAndTheSettingOffCancelsTheWork() throws Exception {
        // This product has an empty image URL and a null target price.
        AppComponent.from(context).getProductRepository().addProduct("B0GONE", "Amazon", "Old Radio", "Discontinued",
                "https://shop.example/B0GONE", "", 40.0, null).await();
        // With no price found on the store page, the run returns retry rather than failure, so
        // WorkManager runs it again later.
        assertEquals(ListenableWorker.Result.retry(), task().doWork());

        EvroRexSyncTask.Companion.scheduleSync(context);
        // With the setting false, the second scheduleSync cancels the work enqueued just before;
        // get(0) works because the unique name holds a single entry.
        AppComponent.from(context).getAppPreferences().putBoolean("pref_key_price_monitor_enabled", false);
        EvroRexSyncTask.Companion.scheduleSync(context);
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("price_monitor_sync_task").get();
        assertEquals(WorkInfo.State.CANCELLED, work.get(0).getState());
    }
}
