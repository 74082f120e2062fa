/*
 * Holds the thumbnail and name views of one category row, each looked up once by resource id in
 * the constructor so binding reuses them; a cast fails at construction if a found view has another
 * type.
 */
package app.groupon.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    public final ImageView thumbnail;

    public final TextView name;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(2131362356);
        this.thumbnail = (ImageView) findViewById;
        View findViewById2 = itemView.findViewById(2131362357);
        this.name = (TextView) findViewById2;
    }

    public final ImageView getThumbnail() {
        return this.thumbnail;
    }

    public final TextView getName() {
        return this.name;
    }
}
