package jalmelia.coupon;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Contact rows for the share flow's contact step: the cursor gives the contact's id (column 0) and
 * display name (column 2, as SelectContactsFragment projects them); the phone map gives the number
 * shown under the name. Selected contact ids are kept here, in the order they were picked.
 */
public class ContactCursorAdapter extends CursorAdapter {

    private Map<Long, List<String>> contactPhoneMap;
    private final List<Long> selectedIds = new ArrayList<>();

    public ContactCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    public void setContactPhoneMap(Map<Long, List<String>> contactPhoneMap) {
        this.contactPhoneMap = contactPhoneMap;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.list_item_share_contact, parent, false);
        row.setTag(new ContactViewHolder(row));
        return row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ContactViewHolder holder = (ContactViewHolder) view.getTag();
        holder.contactId = cursor.getLong(0);
        holder.name.setText(cursor.getString(2));
        List<String> phones = contactPhoneMap != null ? contactPhoneMap.get(holder.contactId) : null;
        holder.phone.setText(phones != null && !phones.isEmpty() ? phones.get(0) : "");
        holder.checkBox.setChecked(selectedIds.contains(holder.contactId));
    }

    /** Flips the row's check box; the selection itself changes through toggleSelected. */
    public void toggleChecked(ContactViewHolder holder) {
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
    }

    public void toggleSelected(long contactId) {
        if (!selectedIds.remove(Long.valueOf(contactId))) {
            selectedIds.add(contactId);
        }
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public List<Long> getSelectedIds() {
        return selectedIds;
    }
}
