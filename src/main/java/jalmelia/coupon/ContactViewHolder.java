package jalmelia.coupon;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The views of one contact row (layout list_item_share_contact), kept as the row's tag.
 */
public class ContactViewHolder {
    public final TextView name;
    public final TextView phone;
    public final CheckBox checkBox;
    public long contactId;

    public ContactViewHolder(View row) {
        name = (TextView) row.findViewById(R.id.contact_name);
        phone = (TextView) row.findViewById(R.id.contact_phone);
        checkBox = (CheckBox) row.findViewById(R.id.contact_check);
    }
}
