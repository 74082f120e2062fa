/*
 * Each load() starts a new thread that runs readPhones; a RuntimeException from it, including the
 * null-cursor case, becomes onLoadFailed, otherwise the built map goes to onLoadComplete. Both
 * calls are posted through mainHandler, so the listener runs on the main looper.
 */
package jalmelia.coupon;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone numbers of all contacts off the main thread and hands the map (contact id to
 * its numbers) to the listener on the main thread. A failed read (no permission, no provider)
 * calls onLoadFailed.
 */
public class ContactPhoneLoader {

    /**
     * Column order matters: readPhones reads index 0 as the contact id and index 1 as the number.
     */
    private static final String[] PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.NUMBER};

    private final Context context;
    private final ContactLoadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ContactPhoneLoader(Context context, ContactLoadListener listener) {
        // Keeps the application context, so the background thread holds no reference to the
        // caller's context.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<Long, List<String>> phones;
                try {
                    phones = readPhones();
                } catch (RuntimeException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadFailed();
                        }
                    });
                    // Returns so a failed read never also posts onLoadComplete.
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadComplete(phones);
                    }
                });
            }
        }, "ContactPhoneLoader").start();
    }

    /**
     * Blocks on the provider query; load calls it off the main thread.
     */
    Map<Long, List<String>> readPhones() {
        Map<Long, List<String>> phones = new HashMap<>();
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
        if (cursor == null) {
            // load's catch turns this into onLoadFailed.
            throw new IllegalStateException("contacts provider gave no cursor");
        }
        try {
            while (cursor.moveToNext()) {
                long contactId = cursor.getLong(0);
                String number = cursor.getString(1);
                // Rows without a number are skipped; a contact whose numbers are all null is
                // absent from the map.
                if (number == null) {
                    continue;
                }
                // Rows (7,"a"), (7,"b"), (9,"c") give {7: [a, b], 9: [c]}.
                List<String> numbers = phones.get(contactId);
                if (numbers == null) {
                    numbers = new ArrayList<>();
                    phones.put(contactId, numbers);
                }
                numbers.add(number);
            }
        } finally {
            // Runs even when reading throws, so the cursor is always closed.
            cursor.close();
        }
        return phones;
    }
}
