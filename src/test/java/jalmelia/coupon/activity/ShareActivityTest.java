/*
 * Exercises the share flow, building the share screen with the deal text in the key_share_string
 * extra and checking the intent it starts. The tests either click through the pages or call
 * onShareOptionClicked directly. For SMS, a fake contacts provider is registered under the
 * contacts authority, and the app is granted each permission its manifest requests, because the
 * provider refuses queries without READ_CONTACTS. The Facebook test first waits for the SDK to be
 * initialised on the Application's start-up thread. The last test builds the screen with no extras
 * and picks SMS without contacts picked.
 */
package jalmelia.coupon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jalmelia.coupon.R;
import jalmelia.coupon.fragment.share.SelectContactsFragment;

/** Sharing a deal: the text page, then the method; e-mail sends the deal rewritten for its store, SMS goes to the contacts picked, Facebook opens its share dialog. */
@RunWith(AppTestRunner.class)
public class ShareActivityTest {

    @Test
    public void aDealSharedByEmailNamesItsStoreInTheSubjectAndText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("key_share_string", "Save 20% on [Corner Shop] shoes http://deals.example/go/12");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Next moves from the text page to the method page, and idling lets that page's views
        // exist before e-mail is clicked.
        activity.findViewById(R.id.next_button).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.share_option_email).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // A bare "mailto:" carries no recipient, so the mail app is opened with only the subject
        // and text filled in.
        assertEquals("mailto:", sent.getDataString());
        assertEquals("Corner Shop deal I found!", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT),
                sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out this awesome Corner Shop deal: \n\n shoes http://deals.example/go/12"));
        // The screen finishes once it has handed the deal to the mail app.
        assertTrue(activity.isFinishing());
    }

    /** The device's contacts, as the contacts provider gives them to an app that holds READ_CONTACTS. */
    public static class Contacts extends ContentProvider {
        /**
         * An in-memory database, created by passing null, that lives only as long as this
         * provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Table names are the last path segments of the URIs that query serves; Cy has
            // has_phone_number 0 and no phone row, so only Ann and Bob are expected on the SMS
            // page.
            db.execSQL("CREATE TABLE contacts (_id INTEGER, lookup TEXT, display_name TEXT, has_phone_number INTEGER)");
            db.execSQL("CREATE TABLE phones (contact_id INTEGER, data1 TEXT)");
            db.execSQL("CREATE TABLE emails (contact_id INTEGER, data1 TEXT)");
            db.execSQL("INSERT INTO contacts VALUES (1, 'a', 'Ann', 1), (2, 'b', 'Bob', 1), (3, 'c', 'Cy', 0)");
            db.execSQL("INSERT INTO phones VALUES (1, '555-0101'), (2, '555-0102')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Like the real contacts provider, this one refuses callers without READ_CONTACTS by
            // throwing SecurityException.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("READ_CONTACTS not granted");
            }
            // The URI's last segment picks the table; selection, args and order pass through
            // unchanged, with no grouping.
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
        }

        /**
         * Writes do nothing and no type is given, because the tests only read contacts.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The system grants the permissions that the manifest asks for (the user allows them). */
    private static Application grantRequestedPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions from the manifest, and all of them are
        // granted; the SMS test relies on READ_CONTACTS being among them.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        return app;
    }

    /** SMS: the contacts page lists the contacts with a number; the two picked get the deal's text. */
    @Test
    public void smsGoesToTwoPickedContacts() throws Exception {
        Application app = grantRequestedPermissions();
        // Registered under ContactsContract.AUTHORITY so that the screen's contact queries reach
        // this provider instead of the system's.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class).putExtra("key_share_string", "Second pizza free http://deals.example/d/2")).setup().get();
        // Calling the option handler directly skips the text page.
        activity.onShareOptionClicked(R.id.share_option_sms);
        ShadowLooper.idleMainLooper();
        View page = null;
        // The contacts page is found among the screen's fragments, and its view holds the list and
        // the Next button.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectContactsFragment) page = f.getView();
        }
        ListView list = page.findViewById(R.id.list);
        // The list fills from a background query; a count of 2 means the provider's contacts with
        // a number, Ann and Bob, have been loaded.
        ScreenWait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Each row is clicked with the view its adapter builds, so the click handler gets a
            // real row, the row's position and its id.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        }
        page.findViewById(R.id.next_button).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The picked numbers are joined with ";" in list order: 555-0101 then 555-0102.
        assertEquals("smsto:555-0101;555-0102", sent.getDataString());
        assertTrue(sent.getStringExtra("sms_body"), sent.getStringExtra("sms_body").contains("http://deals.example/d/2"));
    }

    /** Facebook: the share dialog opens its page (the SDK needs INTERNET, which the install grants). */
    @Test
    public void facebookOpensTheShareDialog() throws Exception {
        // Polls for up to 10 s, because the SDK is set up on another thread and the share dialog
        // needs it.
        for (long end = System.currentTimeMillis() + 10000; !FacebookSdk.isInitialized() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20); // the Application's start-up thread initialises the SDK
        }
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("key_share_string", "Second pizza free http://deals.example/d/2")).setup().get();
        activity.onShareOptionClicked(R.id.facebook);
        // The SDK's share dialog opens its page in FacebookActivity.
        assertEquals(FacebookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smsWithoutPickedContactsGoesOnToTheContactsPage() {
        // Built with no share string and with no contacts picked, choosing SMS starts no activity
        // and leaves the screen open.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        activity.onShareOptionClicked(R.id.share_option_sms);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(false, activity.isFinishing());
    }
}
