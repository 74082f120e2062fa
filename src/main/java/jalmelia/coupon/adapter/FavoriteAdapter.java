/*
 * Lists notes in a RecyclerView with a case-insensitive title search and a countdown label for
 * titles ending in a "(MM/DD" date. The constructor copies the notes twice: allNotes stays fixed
 * as the search source, while visibleNotes holds what is shown and is replaced by NoteFilter's
 * results. The single NoteFilter from getFilter computes matches off the main thread, and
 * publishResults swaps them in and refreshes. Both listeners are shared by all rows and read the
 * note from the clicked view's tag.
 */
package jalmelia.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;

import jalmelia.coupon.R;
import jalmelia.coupon.model.Note;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {

    private final List<Note> allNotes, visibleNotes;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final Filter filter;

    public FavoriteAdapter(List<Note> notes, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        allNotes = new ArrayList<>(notes);
        visibleNotes = new ArrayList<>(notes);

        filter = new NoteFilter();

        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public void onBindViewHolder(FavoriteAdapter.ViewHolder holder, int position) {
        bindNote(holder, position);
    }

    // Reads a trailing "(MM/DD" date from the text and returns the days left until it, or -1
    private int getDaysUntil(String eventText) {
        if (TextUtils.isEmpty(eventText) || !eventText.contains("(")) {
            return -1;
        }
        try {
            // lastIndexOf picks the last parenthesis, so "Sale (03/01) ends (12/25" reads
            // "(12/25": characters 1-2 give month 12, stored as Calendar index 11, and characters
            // 4-5 give day 25.
            String datesText = eventText.substring(eventText.lastIndexOf('('));
            if (!datesText.contains("/") || !datesText.contains("")) {
                return -1;
            }
            // The calendar keeps the current year and time of day, so only month and day change; a
            // date already passed this year yields a negative count, and toDays truncates toward
            // zero.
            Date now = new Date();
            Calendar c = Calendar.getInstance();
            c.setTime(now);
            c.set(Calendar.MONTH, Integer.parseInt(datesText.substring(1, 3)) - 1);
            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(datesText.substring(4, 6)));
            long duration = c.getTimeInMillis() - now.getTime();
            return (int) TimeUnit.MILLISECONDS.toDays(duration);
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            Logger.logException(e);
        }
        return -1;
    }

    /**
     * Above three days picks one color resource and three or fewer the other; 4 picks the first, 3
     * the second.
     */
    private int getDaysColor(int daysBefore) {
        return daysBefore > 3 ? 2131099746 : 2131099747;
    }

    /**
     * Zero uses a fixed string; otherwise the count and a plural suffix fill a format, so 1 passes
     * "" and 5 passes "s".
     */
    private String getDaysText(int daysBefore, Context context) {
        return daysBefore == 0
                ? context.getResources().getString(2131951910)
                : String.format(context.getResources().getString(2131951909), String.valueOf(daysBefore), daysBefore > 1 ? "s" : "");
    }

    public void bindNote(ViewHolder holder, int position) {
        Note note = visibleNotes.get(position);
        holder.mTitleView.setText(note.getTitle());
        holder.mNoteView.setText(note.getNote());

        // Any negative result hides the date view, and setting visibility on every bind also
        // resets a recycled row.
        int daysBefore = getDaysUntil(note.getTitle());
        holder.mDateView.setVisibility(daysBefore > -1 ? View.VISIBLE : View.GONE);
        if (daysBefore > -1) {
            holder.mDateView.setText(getDaysText(daysBefore, holder.mDateView.getContext()));
            holder.mDateView.setTextColor(ContextCompat.getColor(holder.mDateView.getContext(), getDaysColor(daysBefore)));
        }

        // The icon's parent acts as the clickable row and carries the note for both listeners; the
        // delete button gets the same click listener, which must tell the two views apart.
        View parent = (View) holder.mIconView.getParent();
        parent.setTag(note);
        parent.setOnClickListener(clickListener);
        parent.setOnLongClickListener(longClickListener);

        holder.mDeleteButton.setTag(note);
        holder.mDeleteButton.setOnClickListener(clickListener);
    }

    @Override
    public FavoriteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558600, parent, false));
    }

    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getItemCount() {
        return visibleNotes.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.delete) View mDeleteButton;
        @BindView(R.id.icon) View mIconView;
        @BindView(R.id.title) TextView mTitleView;
        @BindView(R.id.note) TextView mNoteView;
        @BindView(R.id.date) TextView mDateView;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }

    private class NoteFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence text) {
            // The query is lowercased in the default locale; an empty query matches every note
            // whose title is not null.
            final String match = text.toString().toLowerCase(Locale.getDefault());
            FilterResults results = new FilterResults();

            // Works on a snapshot of allNotes and builds a new list, leaving visibleNotes, which
            // the main thread reads, untouched.
            List<Note> notes = new ArrayList<>(allNotes);
            int length = notes.size();
            ArrayList<Note> found = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                Note note = notes.get(i);
                String title = note.getTitle();
                if (title != null && title.toLowerCase(Locale.getDefault()).contains(match)) {
                    found.add(note);
                }
            }

            results.values = found;
            results.count = found.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence text, FilterResults results) {
            // The list is emptied first, so results that are missing or not an ArrayList leave it
            // empty before the refresh.
            visibleNotes.clear();
            if (results != null && results.values != null && results.values instanceof ArrayList) {
                visibleNotes.addAll((ArrayList<Note>) results.values);
            }
            notifyDataSetChanged();
        }

    }

}
