/*
 * Shows a list of Birthday objects in a RecyclerView, one row per element, with a name, a
 * month/day date and a delete button. The adapter keeps the caller's list itself rather than a
 * copy. Every delete button shares one click listener, which finds the birthday in the clicked
 * view's tag.
 */
package jalmelia.coupon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import jalmelia.coupon.R;
import jalmelia.coupon.model.Birthday;

public class BirthdaysAdapter extends RecyclerView.Adapter<BirthdaysAdapter.ViewHolder> {

    private View.OnClickListener clickListener;
    private List birthdays;

    public BirthdaysAdapter(View.OnClickListener clickListener, List birthdays) {
        this.clickListener = clickListener;
        this.birthdays = birthdays;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindBirthday(holder, position);
    }

    /**
     * The list is raw, so an element that is not a Birthday fails with ClassCastException when its
     * row binds.
     */
    private Birthday getBirthday(int position) {
        return (Birthday) birthdays.get(position);
    }

    public void bindBirthday(ViewHolder holder, int position) {
        Birthday birthday = getBirthday(position);

        // Both name parts fill a format string looked up by resource id. In the date below, month
        // 2 passes "0" and 3, month 11 passes "" and 12, and a stored day of 4 passes 5.
        holder.mNameView.setText(String.format(holder.mNameView.getContext().getString(2131951728), birthday.getFirstName(), birthday.getLastName()));

        // Month is zero-based; pad the displayed month to two digits
        holder.mDateView.setText(String.format(holder.mDateView.getContext().getString(2131951727),
                birthday.getMonth() < 9 ? "0" : "",
                birthday.getMonth() + 1, birthday.getDay() + 1));

        // The tag lets the shared listener tell which row's birthday was clicked.
        holder.mDeleteButton.setTag(birthday);
        holder.mDeleteButton.setOnClickListener(clickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558588, parent, false));
    }

    @Override
    public int getItemCount() {
        return birthdays.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.delete) View mDeleteButton;
        @BindView(R.id.name) TextView mNameView;
        @BindView(R.id.date) TextView mDateView;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }
}
