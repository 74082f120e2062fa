package search;

/**
 * The type of NewLayoutActivity's searchService field. Nothing in the app sets or reads that field
 * (search runs through the screen's SearchView and searchQuerySubject), so the type has no members.
 */
public final class SearchService {
}
