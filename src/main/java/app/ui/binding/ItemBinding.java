package app.ui.binding;

import app.ui.adapter.ViewDelegate;

/**
 * Which delegate draws the list items of which class: a feed adapter draws each item of
 * itemClass (or a subclass) with delegate.
 */
public class ItemBinding {
    private final Class<?> itemClass;

    private final ViewDelegate delegate;

    public ItemBinding(Class<?> itemClass, ViewDelegate delegate) {
        this.itemClass = itemClass;
        this.delegate = delegate;
    }

    public Class<?> getItemClass() {
        return itemClass;
    }

    public ViewDelegate getDelegate() {
        return delegate;
    }

    /** Whether this binding's delegate draws the item. */
    public boolean matches(Object item) {
        return itemClass.isInstance(item);
    }
}
