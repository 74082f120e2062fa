/*
 * A menu item backed by a FrameLayout container and a replaceable ValueAnimator, built on
 * BaseMenuItem with the given group, id and order. Its context comes from the container, and it
 * never has a title. Both title getters return an empty string, and both setTitle overloads ignore
 * their argument and return this for chaining.
 */
package app.ui.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MenuItem;
import android.widget.FrameLayout;

import app.ui.menu.BaseMenuItem;

public final class ProgressMenuItem extends BaseMenuItem {

    public final FrameLayout container;
    public ValueAnimator progressAnimator;

    public ProgressMenuItem(int groupId, int id, int order, final FrameLayout view, ValueAnimator progressAnimator) {
        super(groupId, id, order);

        this.container = view;
        this.progressAnimator = progressAnimator;

    }

    public final ValueAnimator getProgressAnimator() {
        return this.progressAnimator;
    }

    public final void setProgressAnimator(ValueAnimator progressAnimator) {
        // Only swaps the reference; the previous animator is left as it is.
        this.progressAnimator = progressAnimator;
    }

    public final FrameLayout getContainer() {
        return this.container;
    }

    @Override
    public Context getContext() {
        Context context = this.container.getContext();

        return context;
    }

    @Override
    public CharSequence getTitle() {
        return "";
    }

    @Override
    public CharSequence getTitleCondensed() {
        return "";
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        return (MenuItem)this;
    }

    @Override
    public MenuItem setTitle(int title) {
        return (MenuItem)this;
    }
}
