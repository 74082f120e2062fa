package app.storedetails;

import delegates.Section;

import java.util.Collection;
import java.util.List;

import app.collections.w_2;

import w7.o_2;

/**
 * Takes a Collection rather than a List, and labels the products as the "Products" section.
 */
public final class ProductsSectionMapper implements o_2 {

    public static final ProductsSectionMapper instance = new ProductsSectionMapper();

    public final List toProductsSection(Collection products) {
        return Section.Companion.withSectionHeader(
            "Products", w_2.R0((Iterable) products));
    }

    @Override
    public Object apply(Object obj) {
        return toProductsSection((Collection) obj);
    }
}
