package app.keywords;

import java.util.Collections;
import java.util.List;

/**
 * The store names the app promotes: seeded into the keywords table, kept out of the deal actions
 * and always counted as favourites. Which stores those are is data that this tree does not hold,
 * so none is promoted here (DatabaseManager's upgrade from a version before 8 needs at least one).
 */
public final class PromoKeywords {
    public static final List<String> keywords = Collections.emptyList();

    public static final List<String> KEYWORDS = keywords;

    private PromoKeywords() {
    }
}
