/*
 * Turns a loaded product collection into the section labelled "Products", the last part of the
 * store details content.
 */
package app.storedetails;

import delegates.Section;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import io.reactivex.rxjava3.functions.Function;

public final class ProductsSectionMapper implements Function {

    public static final ProductsSectionMapper instance = new ProductsSectionMapper();

    public final List toProductsSection(Collection products) {
        // toList first makes a List from whatever Collection type the product loader emits.
        return Section.Companion.withSectionHeader(
            "Products", CollectionsKt.toList((Iterable) products));
    }

    @Override
    public Object apply(Object obj) {
        return toProductsSection((Collection) obj);
    }
}
