package binding;

import app.ui.adapter.ViewDelegate;

/**
 * app.ui.binding.ItemBinding under the name the leaderboard and free-stuff delegates use: which
 * delegate draws the list items of which class.
 */
public class ItemBinding extends app.ui.binding.ItemBinding {
    public ItemBinding(Class<?> itemClass, ViewDelegate delegate) {
        super(itemClass, delegate);
    }
}
