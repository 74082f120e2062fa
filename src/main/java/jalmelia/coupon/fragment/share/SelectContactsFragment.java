/*
 * Lets the user pick contacts that have a phone number, filtered by a search box, and hands the
 * picks to ShareActivity. Loading runs in two stages: ContactPhoneLoader first builds a map from
 * contact id to phone numbers, then onLoadComplete creates the cursor adapter and starts a
 * CursorLoader whose rows fill the list. Each text change restarts that loader with a new LIKE
 * pattern. Pressing Next passes the first phone of each selected contact and the emails queried
 * for them to the activity, then switches it to the SMS option.
 */
package jalmelia.coupon.fragment.share;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jalmelia.coupon.R;
import jalmelia.coupon.ContactCursorAdapter;
import jalmelia.coupon.activity.ShareActivity;
import jalmelia.coupon.ContactViewHolder;
import jalmelia.coupon.ContactPhoneLoader;
import jalmelia.coupon.ContactLoadListener;

@SuppressLint("NewApi")
public class SelectContactsFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>, TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, ContactLoadListener {

    private ContactCursorAdapter mCursorAdapter;
    private ListView contactList;
    /**
     * Filled by ContactPhoneLoader; a selected contact missing from it contributes no phone.
     */
    private Map<Long, List<String>> contactPhoneMap;
    private EditText search;
    private Button nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_share, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        contactList = (ListView) view.findViewById(R.id.list);
        contactList.setOnItemClickListener(this);

        search = (EditText) view.findViewById(R.id.search);
        search.addTextChangedListener(this);

        nextButton = (Button) view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);

        loadContacts();
    }

    private void loadContacts() {
        // A recreated view keeps the map from an earlier load, so only the cursor stage runs
        // again.
        if (contactPhoneMap == null) {
            ContactPhoneLoader mContactPhoneLoader = new ContactPhoneLoader(getActivity(), this);
            mContactPhoneLoader.load();
        } else {
            loadContactData();
        }
    }

    private void loadContactData() {
        // Starts with no cursor; rows appear once onLoadFinished swaps one in.
        mCursorAdapter = new ContactCursorAdapter(getActivity(), null, 0);
        mCursorAdapter.setContactPhoneMap(contactPhoneMap);
        contactList.setAdapter(mCursorAdapter);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onLoadComplete(Map<Long, List<String>> contactPhoneMap) {
        this.contactPhoneMap = contactPhoneMap;
        loadContactData();
    }

    @Override
    public void onLoadFailed() {

    }


    // These are the Contacts rows that we will retrieve.
    private static final String[] PROJECTION = new String[]{ContactsContract.Contacts._ID,
            ContactsContract.Contacts.LOOKUP_KEY,
            Build.VERSION.SDK_INT
                    >= Build.VERSION_CODES.HONEYCOMB ?
                    ContactsContract.Contacts.DISPLAY_NAME_PRIMARY :
                    ContactsContract.Contacts.DISPLAY_NAME};

    // This is the select criteria
    private static final String SELECTION = "has_phone_number=1 AND " +
            (Build.VERSION.SDK_INT
                    >= Build.VERSION_CODES.HONEYCOMB ?
                    ContactsContract.Contacts.DISPLAY_NAME_PRIMARY :
                    ContactsContract.Contacts.DISPLAY_NAME) + " LIKE ?";


    /**
     * Current search text; the empty default becomes the pattern "%%", which matches every name.
     */
    private String mSearchString = "";
    /**
     * Single-slot argument array shared by every query; onCreateLoader overwrites its slot before
     * each loader is built.
     */
    private String[] mSelectionArgs = {mSearchString};

    /**
     * Wraps the search in wildcards, so "an" becomes "%an%" and matches names containing it
     * anywhere; the name column used for filtering and sorting depends on the SDK level, and rows
     * sort with localized collation.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        /*
        * Makes search string into pattern and
        * stores it in the selection array
        */

        mSelectionArgs[0] = "%" + mSearchString + "%";
        // Starts the query
        return new CursorLoader(
                getActivity(),
                ContactsContract.Contacts.CONTENT_URI,
                PROJECTION,
                SELECTION,
                mSelectionArgs,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                        ContactsContract.Contacts.DISPLAY_NAME_PRIMARY : ContactsContract.Contacts.DISPLAY_NAME) + " COLLATE LOCALIZED ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mCursorAdapter != null)
            mCursorAdapter.swapCursor(data);
    }

    /*
     * Invoked when the CursorLoader is being reset. For details on this
     * method, see the documentation for LoaderCallbacks<Cursor>.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        /*
         * Clears existing cursor
         */
        if (mCursorAdapter != null) {
            mCursorAdapter.swapCursor(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows tagged with a ContactViewHolder toggle, flipping both the row's checked look
        // and the adapter's set of selected ids.
        if (null != view && view.getTag() instanceof ContactViewHolder) {
            ContactViewHolder holder = (ContactViewHolder) view.getTag();
            mCursorAdapter.toggleChecked(holder);
            mCursorAdapter.toggleSelected(mCursorAdapter.getItemId(position));
        }
        // Runs after every click, so Next is enabled exactly while at least one contact is
        // selected.
        nextButton.setEnabled(mCursorAdapter.getSelectedCount() > 0);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Guarded so a text change while detached does not reach the loader manager; restartLoader
        // drops the old query and calls onCreateLoader with the updated mSearchString.
        if (isAdded()) {
            mSearchString = search.getText().toString();
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public void onClick(View view) {
        // The host must be a ShareActivity; it receives phones first, then emails, then the switch
        // to the SMS option.
        if (view.getId() == R.id.next_button) {
            ((ShareActivity)getActivity()).setContacts(getSelectedPhones());
            ((ShareActivity)getActivity()).notifyPagesChanged(getSelectedEmails());
            ((ShareActivity)getActivity()).onShareOptionClicked(R.id.share_option_sms);
        }
    }

    private List<String> getSelectedPhones() {
        List<String> phones = new ArrayList<>();
        // Only the first stored number is used, so a contact with two numbers contributes one.
        for (Long contactId : mCursorAdapter.getSelectedIds()) {
            if (contactPhoneMap.containsKey(contactId)) {
                phones.add(contactPhoneMap.get(contactId).get(0));
            }
        }

        return phones;
    }

    /**
     * Builds one placeholder per selected id, e.g. three ids give "?,?,?", and queries email rows
     * whose CONTACT_ID is in that list; a contact with several email rows contributes each, one
     * with none contributes nothing, and the array is sized from the row count.
     */
    private String[] getSelectedEmails() {
        String selectionArgs = new String();
        String[] selectedIds = new String[mCursorAdapter.getSelectedIds().size()];

        for (int i = 0; i < mCursorAdapter.getSelectedIds().size(); i++) {
            selectedIds[i] = String.valueOf(mCursorAdapter.getSelectedIds().get(i));

            if (selectionArgs.length() > 0) selectionArgs = selectionArgs + ",";

            selectionArgs = selectionArgs + "?";
        }

        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " IN (" + selectionArgs + ")",
                selectedIds, null);
        int i = 0;
        String[] emails = new String[cursor.getCount()];

        while (cursor.moveToNext()) {
            emails[i] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            i++;
        }
        cursor.close();
        return emails;
    }
}
