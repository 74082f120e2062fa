package app.ui.list;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of {@link FormElement}s as the rows of a RecyclerView and tells whether the answers
 * given are valid. Each element keeps its own row, so answers survive scrolling.
 */
public class FormBuilder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<FormElement> elements = new ArrayList<>();

    public List<FormElement> getElements() {
        return elements;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(this);
    }

    public void addElements(List<? extends FormElement> newElements) {
        int start = elements.size();
        elements.addAll(newElements);
        notifyItemRangeInserted(start, newElements.size());
    }

    /** True when every element is valid. */
    public boolean isValid() {
        for (FormElement element : elements) {
            if (!element.isValid()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    /** Each row is its own view type, so a row is never bound to another element. */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout holder = new FrameLayout(parent.getContext());
        holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(holder) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FrameLayout container = (FrameLayout) holder.itemView;
        container.removeAllViews();
        container.addView(elements.get(position).getRow(container));
    }
}
