package app.render;

/**
 * An item that a RenderAdapter shows; the renderer is chosen by the item's exact class.
 */
public interface RenderItem {
}
