/*
 * An empty RenderItem with no state; RenderAdapter keeps one as its emptyItem.
 */
package app.render;

public class DefaultItem implements RenderItem
{
}
