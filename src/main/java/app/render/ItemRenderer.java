package app.render;

/**
 * What a RenderAdapter asks of a renderer about the state of the items it draws.
 */
public interface ItemRenderer {
    ViewState createViewState();

    /** The id under which an item's view state is kept, or -1 when it keeps none. */
    int getStateId(RenderItem item);
}
