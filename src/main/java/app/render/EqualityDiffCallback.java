package app.render;

/**
 * Identity and contents both reduce to equals(). An equal pair is unchanged. An unequal pair is a
 * removal plus an insertion, never a change.
 */
public class EqualityDiffCallback extends DiffCallbackBase
{
    @Override
    public boolean areContentsTheSame(Object o, Object o2)
    {
        return itemsMatch((RenderItem)o, (RenderItem)o2);
    }

    @Override
    public boolean areItemsTheSame(Object o, Object o2)
    {
        return contentsMatch((RenderItem)o, (RenderItem)o2);
    }

    /**
     * Two items are the same item when they are equal.
     */
    public boolean itemsMatch(RenderItem oldItem, RenderItem newItem) {
        return oldItem.equals(newItem);
    }

    /**
     * Contents match whenever the items match.
     */
    public boolean contentsMatch(RenderItem oldItem, RenderItem newItem) {
        return itemsMatch(oldItem, newItem);
    }
}
