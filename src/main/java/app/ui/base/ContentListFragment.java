package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jalmelia.coupon.R;

/**
 * A tab of the main screen that lists items (fragment_content_list): the loading view until the
 * first list is shown, then the rows or, for an empty list, the empty text. Each row
 * (item_content_row) shows an image, a title and a subtitle, as the tab binds them.
 */
public abstract class ContentListFragment<T> extends Fragment {
    protected final List<T> items = new ArrayList<>();
    protected View loading;
    protected RecyclerView list;
    protected TextView empty;
    private RecyclerView.Adapter<?> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loading = view.findViewById(R.id.content_loading);
        list = view.findViewById(R.id.content_list);
        empty = view.findViewById(R.id.content_error);
        adapter = createAdapter();
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
    }

    /** The list's adapter: rows of item_content_row bound by bindRow, unless a tab has its own. */
    protected RecyclerView.Adapter<?> createAdapter() {
        return new RowAdapter();
    }

    /** Replaces the items and updates the rows only. */
    public final void setItems(List result) {
        items.clear();
        items.addAll(result);
        adapter.notifyDataSetChanged();
    }

    /** Replaces the items and shows the rows, or the empty text when there are none. */
    public final void show(List result) {
        setItems(result);
        loading.setVisibility(View.GONE);
        list.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Binds one row; by default the item's text only. */
    protected void bindRow(T item, RowHolder row) {
        row.bind(null, String.valueOf(item), null, null);
    }

    public final class RowAdapter extends RecyclerView.Adapter<RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            bindRow(items.get(position), holder);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView title;
        private final TextView subtitle;

        RowHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.content_row_image);
            title = itemView.findViewById(R.id.content_row_title);
            subtitle = itemView.findViewById(R.id.content_row_subtitle);
        }

        /** A null subtitle is hidden; a null click leaves the row without one. */
        public void bind(String imageUrl, CharSequence titleText, CharSequence subtitleText, View.OnClickListener click) {
            title.setText(titleText);
            subtitle.setText(subtitleText);
            subtitle.setVisibility(subtitleText == null ? View.GONE : View.VISIBLE);
            Glide.with(image).load(imageUrl).placeholder(R.drawable.default_item_image).into(image);
            itemView.setOnClickListener(click);
        }
    }
}
