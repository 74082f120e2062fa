/*
 * Declares streaming categories, optionally forced fresh, or fetching one by id.
 */
package app.backend;

import rx.Observable;
import rx.Single;

public interface CategoriesApi {
    Observable getCategories(boolean forceRefresh);

    Single getCategory(String id);
}
