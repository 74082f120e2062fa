/*
 * Gives RenderViewHolder subclasses a no-argument constructor that passes null to the superclass.
 */
package app.render;

public abstract class BaseViewHolder extends RenderViewHolder
{
    protected BaseViewHolder()
    {
        super(null);
    }
}
