/*
 * Chooses how a view's ViewFinder is built. It uses a static factory when one is set, shared by
 * all callers, and otherwise creates a new CachingViewHolder on each call.
 */
package app.render;

import android.view.View;

public abstract class ViewHolderFactory {
    public static ViewFactory viewHolderFactory;

    public static ViewFinder holderFor(View view) {
        ViewFactory factory = viewHolderFactory;
        return factory != null ? factory.create(view) : new CachingViewHolder(view);
    }

    public static void setFactory(ViewFactory factory)
    {
        viewHolderFactory = factory;
    }

    public interface ViewFactory {
        CachingViewHolder create(View view);
    }
}
