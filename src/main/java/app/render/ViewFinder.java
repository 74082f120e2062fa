package app.render;

import android.view.View;

/**
 * Looks up the views of one item layout for a renderer's binder.
 */
public interface ViewFinder {
    View find(int id);

    View getRoot();
}
