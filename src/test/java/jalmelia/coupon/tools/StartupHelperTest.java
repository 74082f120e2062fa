package jalmelia.coupon.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.di.AppComponent;
import app.pricing.ProductPrice;
import app.product.ProductRepository;
import app.product.ProductRepositoryImpl;
import io.requery.rx.RxResult;
import kotlin.jvm.internal.Reflection;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.activity.NewLayoutActivityTest;
import jalmelia.coupon.model.Category;
import jalmelia.coupon.ui.evrorex.EvroRexFragment;
import jalmelia.coupon.ui.evrorex.ProductMonitorHistoryActivity;

/**
 * The Application's start-up work schedules the periodic work behind its switches; the price watch's
 * re-price, run by WorkManager, gives a watched product a history, which the Price Watch tab opens.
 */
@RunWith(AppTestRunner.class)
public class StartupHelperTest {
    @Test
    public void startUpSchedulesTheRepriceWhoseRunGivesTheHistoryThatThePriceWatchTabOpens() throws Exception {
        backend.BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ProductRepository watch = AppComponent.from(app).getProductRepository();
        watch.addProduct("B0TRAILRUN", "Harbor Shoes", "Trail Runner Sneakers", "Lightweight trail shoes",
                "https://www.harborshoes.example/p/101", "https://cdn.example/img/p101.png", 59.99, null).await();

        WorkManager work = WorkManager.getInstance(app);
        assertEquals(1, work.getWorkInfosForUniqueWork("BirthdaySyncJob").get().size());
        String reprice = work.getWorkInfosForUniqueWork("price_monitor_sync_task").get().get(0).getId().toString();
        WorkManagerImpl.getInstance(app).startWork(reprice); // its period come (its network constraint met)
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(notifications).getNotification(50200) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(); // WorkManager starts its workers from the main thread
        }
        assertEquals("Trail Runner Sneakers reached your target price",
                shadowOf(shadowOf(notifications).getNotification(50200)).getContentTitle().toString());
        assertEquals(2, priceCount(watch)); // the store's page asks 54.99 now, beside the 59.99 it was watched at
        System.gc(); // requery's weak entity cache lets go of the copy that the re-price read (history then one price long)

        NewLayoutActivity main = NewLayoutActivityTest.startMainScreen();
        NewLayoutActivityTest.waitForTabs(main);
        main.selectTab(Category.PRICE_MONITOR);
        RecyclerView list = null;
        for (int i = 0; i < 50 && (list == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                if (page instanceof EvroRexFragment && page.getView() != null) list = page.requireView().findViewById(R.id.recycler_view);
            }
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 1200);
        shadowOf(app).checkActivities(true); // as a device does: an Activity the manifest doesn't declare can't be started
        list.getChildAt(1).performClick(); // the product's row, below the list's title
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductMonitorHistoryActivity.class.getName(), opened.getComponent().getClassName());
    }

    private static int priceCount(ProductRepository repository) {
        return ((RxResult<?>) ((ProductRepositoryImpl) repository).entityStore
                .select(Reflection.getOrCreateKotlinClass(ProductPrice.class)).get()).toList().size();
    }
}
