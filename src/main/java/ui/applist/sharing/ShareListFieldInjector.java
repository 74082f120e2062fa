/*
 * Each method assigns one public field of ShareListDialog. startShare needs repository and
 * uploadJsonFile needs api, so both must be set before onStart.
 */
package ui.applist.sharing;

import app.backend.DealsApi;

import products.ProductRepository;

public abstract class ShareListFieldInjector {

    public static void injectApi(ShareListDialog instance, ProductRepository api) {
        instance.api = api;
    }

    public static void injectRepository(ShareListDialog instance, DealsApi repository) {
        instance.repository = repository;
    }
}
