package app.render;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Type;

/**
 * The holder of one rendered item: remembers the item type it was bound for (to find its renderer
 * again) and the item's state id, and gives binders a ViewFinder over its views.
 */
public class RenderViewHolder extends RecyclerView.ViewHolder {
    public static final int NO_STATE_ID = -1;

    public Type type;
    public int stateId = NO_STATE_ID;
    public ViewFinder viewFinder;

    public RenderViewHolder(View itemView) {
        super(itemView);
    }

    public ViewFinder getViewFinder() {
        if (viewFinder == null) {
            viewFinder = ViewHolderFactory.holderFor(itemView);
        }
        return viewFinder;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public boolean hasStateId() {
        return stateId != NO_STATE_ID;
    }
}
