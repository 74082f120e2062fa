/*
 * Each method assigns one public field of ImportListDialog. Both fields must be set before the
 * dialog's onStart runs startImport, which reads them.
 */
package ui.applist.sharing;

import app.backend.DealsApi;

import products.ProductRepository;

public abstract class ImportListFieldInjector {
    public static void injectRepository(ImportListDialog instance, DealsApi repository) {
        instance.repository = repository;
    }

    public static void injectApi(ImportListDialog instance, ProductRepository api) {
        instance.api = api;
    }

}
