/*
 * Finds child views of a root by id and keeps each lookup in a SparseArray, so a repeat find for
 * the same id skips findViewById.
 */
package app.render;

import android.util.SparseArray;
import android.view.View;

public class CachingViewHolder implements ViewFinder
{
    public final SparseArray<View> viewCache = new SparseArray<>();
    public final View root;

    public CachingViewHolder(final View root)
    {
        this.root = root;
    }

    public View find(int id)
    {
        return findCachedView(id);
    }

    public final View findCachedView(int id)
    {
        View view = viewCache.get(id);
        if (view != null) {
            return view;
        }

        View found = root.findViewById(id);

        // A null result is stored too, but get returns null for it, so the next call for that id
        // searches the root again.
        viewCache.put(id, found);
        return found;
    }

    public View getRoot()
    {
        return root;
    }
}
