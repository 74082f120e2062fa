package app.db;

import app.pricing.MonitoredProduct;
import app.pricing.ProductPrice;

import io.requery.android.sqlite.DatabaseSource;

import io.requery.meta.EntityModelBuilder;

import android.app.Application;

import io.requery.rx.SingleEntityStore;

import io.requery.sql.KotlinEntityDataStore;
import io.requery.sql.Configuration;
import io.requery.sql.EntityDataStore;

import jalmelia.coupon.model.applist.AppListEntity;
import jalmelia.coupon.model.applist.GroceryCategoryEntity;
import jalmelia.coupon.model.applist.GroceryItemEntity;
import jalmelia.coupon.model.applist.GroceryListItemEntity;
import jalmelia.coupon.model.applist.RegularListItemEntity;

public abstract class DatabaseModule {

    public static DatabaseSource createDatabase(Application application) {
        // Entity types are passed one per addType(...) call, and build() ends the chain before
        // DatabaseSource receives it.
        return new DatabaseSource(application,
                new EntityModelBuilder("db").addType(AppListEntity.$TYPE).addType(GroceryItemEntity.$TYPE).addType(GroceryCategoryEntity.$TYPE)
                        .addType(GroceryListItemEntity.$TYPE).addType(RegularListItemEntity.$TYPE).addType(MonitoredProduct.monitoredProductMeta)
                        .addType(ProductPrice.evroRexMeta).build(), 7);
    }

    /**
     * Each call builds a new EntityDataStore around database.getConfiguration(), so a caller that
     * wants one shared store must keep the result.
     */
    public static SingleEntityStore createStore(DatabaseSource database) {
        Configuration dao = database.getConfiguration();
        return io.requery.rx.RxSupport.toReactiveStore(new EntityDataStore(dao));
    }

    public static io.requery.rx.KotlinRxEntityStore createRepository(DatabaseSource database) {
        io.requery.kotlin.BlockingEntityStore listCache = new KotlinEntityDataStore(database.getConfiguration()).toBlocking();
        return new io.requery.rx.KotlinRxEntityStore(listCache);
    }

}
