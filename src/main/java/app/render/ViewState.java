package app.render;

/**
 * The saved state of an item's views (scroll position of a nested list and the like).
 */
public interface ViewState {
}
