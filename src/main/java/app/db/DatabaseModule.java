package app.db;

import app.pricing.MonitoredProduct;
import app.pricing.ProductPrice;

import U7.e_2;

import Y7.j_2;

import android.app.Application;

import d8.f_2;

import app.db2.F_2;
import app.db2.k_2;
import app.db2.q_2;

import jalmelia.coupon.model.applist.AppListEntity;
import jalmelia.coupon.model.applist.GroceryCategoryEntity;
import jalmelia.coupon.model.applist.GroceryItemEntity;
import jalmelia.coupon.model.applist.GroceryListItemEntity;
import jalmelia.coupon.model.applist.RegularListItemEntity;

public abstract class DatabaseModule {

    public static e_2 createDatabase(Application application) {
        // Entity types are passed one per a(...) call, and b() ends the chain before e_2 receives
        // it.
        return new e_2(application,
                new j_2("db").a(AppListEntity.$TYPE).a(GroceryItemEntity.$TYPE).a(GroceryCategoryEntity.$TYPE)
                        .a(GroceryListItemEntity.$TYPE).a(RegularListItemEntity.$TYPE).a(MonitoredProduct.TYPE)
                        .a(ProductPrice.TYPE).b(), 7);
    }

    /**
     * Each call builds a new q_2 around database.T(), so a caller that wants one shared store must
     * keep the result.
     */
    public static f_2 createStore(e_2 database) {
        k_2 dao = database.T();
        return d8.e_2.a(new q_2(dao));
    }

    public static d8.a_2 createRepository(e_2 database) {
        X7.a_2 listCache = new F_2(database.T()).h();
        return new d8.a_2(listCache);
    }

}
