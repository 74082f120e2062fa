/*
 * Base renderer for one item class. RenderAdapter calls onCreateViewHolder to make holders, and
 * bindWithType or bindWithPayloads to fill them. The bind methods here all end in the Binder given
 * at construction, which receives the item, the holder's ViewFinder and the payload list. An
 * optional delegate supplies the view state and state ids; without one, createViewState gives null
 * and getStateId gives -1. Subclasses provide createHolder and may use inflate, which relies on
 * the context stored when a holder is created.
 */
package app.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class ViewRenderer implements ItemRenderer
{
    public Context context;
    public ItemRenderer delegate = null;
    public final Type type;
    public final int viewType;
    public final Binder binder;

    public interface Binder {
        void bind(Object item, ViewFinder viewFinder, List payloads);
    }

    public ViewRenderer(final int viewType, final Class type, final Binder binder) {
        this.type = type;
        this.viewType = viewType;
        this.binder = binder;
    }

    // The delegate's state is returned, or null when no delegate is set.
    @Override
    public ViewState createViewState()
    {
        ItemRenderer delegate = this.delegate;
        if (delegate != null) {
            return delegate.createViewState();
        }
        return null;
    }

    public void invokeBinder(RenderItem item, RenderViewHolder holder, List payloads)
    {
        try {
            binder.bind(item, holder.getViewFinder(), payloads);
        } catch (ClassCastException e) {
            // Only a cast failure whose message names ViewFinder is wrapped in BindingException;
            // any other ClassCastException is rethrown unchanged.
            if (e.getMessage().contains(ViewFinder.class.getSimpleName())) {
                throw new BindingException(e);
            }
            throw e;
        }
    }

    public void bind(final RenderItem item, RenderViewHolder holder) {

        // A fresh empty list marks a full bind for the binder.
        invokeBinder(item, holder, new ArrayList<>());
    }

    public void bindWithType(RenderItem item, RenderViewHolder holder)
    {
        // Records the item class and state id on the holder; RenderAdapter later reads them to
        // find this renderer and the holder's state.
        holder.setType(item.getClass());
        holder.setStateId(getStateId(item));

        bind(item, holder);
    }

    @Override
    public int getStateId(final RenderItem renderItem)
    {
        ItemRenderer delegate = this.delegate;
        return delegate != null ? delegate.getStateId(renderItem) : -1;
    }

    public abstract RenderViewHolder createHolder(ViewGroup parent);

    public RenderViewHolder onCreateViewHolder(ViewGroup parent)
    {
        // Stored first so that createHolder can call inflate, which reads this context.
        attachContext(parent.getContext());
        return createHolder(parent);
    }

    public void recycle(RenderViewHolder holder)
    {
    }

    public void bindWithPayloads(RenderItem item, RenderViewHolder holder, List payloads)
    {
        bindItem(item, holder, payloads);
    }

    public void bindItem(RenderItem item, RenderViewHolder holder, List payloads)
    {
        invokeBinder(item, holder, payloads);
    }

    public Type getType() {
        return type;
    }

    public Context getContext() {
        return context;
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    public View inflate(int layoutId, ViewGroup parent) {
        // attachToRoot is false because the parent only supplies layout params; RecyclerView adds
        // the view itself.
        return LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
    }
}
