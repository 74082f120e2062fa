/*
 * Works through the ContentResolver against the notes provider declared in the manifest, which
 * AppTestRunner creates at install. The first test inserts two notes, checks that each returned
 * URI is CONTENT_URI plus the new id, and reads one row back with its note defaulting to empty. It
 * then deletes that note, confirms only the other remains, and checks the item MIME type. The
 * second test expects an insert on an id URI to throw.
 */
package jalmelia.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.data.NotesContract;

/**
 * The notes provider (authority jalmelia.coupon.provider.NotePad, as the manifest names it): an
 * insert on the table gives notes/<id>, which reads back the row with its defaults; the id URI
 * reads and deletes one row only, and an insert on it is refused.
 */
@RunWith(AppTestRunner.class)
public class NotePadProviderTest {
    /**
     * Each test runs in a new install, so the table holds only the rows this test inserts, which
     * the count of 1 below depends on.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Uri insert(String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        return resolver.insert(NotesContract.CONTENT_URI, values);
    }

    @Test
    public void insertReadAndDeleteThroughTheResolver() {
        Uri milk = insert("Milk");
        Uri bread = insert("Bread");
        // Rebuilding the URI from the parsed id and comparing checks that the provider returns
        // exactly the table URI with the id appended.
        assertEquals(ContentUris.withAppendedId(NotesContract.CONTENT_URI, ContentUris.parseId(milk)), milk);

        try (Cursor c = resolver.query(milk, new String[]{"_id", "title", "note"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(ContentUris.parseId(milk), c.getLong(0));
            assertEquals("Milk", c.getString(1));
            // The note column was not given on insert, so the provider's default, an empty string,
            // comes back.
            assertEquals("", c.getString(2));
            assertFalse(c.moveToNext());
        }

        // A delete on an id URI removes that single row, leaving only Bread in the table.
        assertEquals(1, resolver.delete(milk, null, null));
        try (Cursor c = resolver.query(NotesContract.CONTENT_URI, new String[]{"title"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Bread", c.getString(0));
        }
        assertEquals("vnd.android.cursor.item/vnd.google.note", resolver.getType(bread));
    }

    @Test(expected = IllegalArgumentException.class)
    public void insertOnOneNoteIsRefused() {
        // insert("Eggs") returns an id URI; an insert aimed at that URI must throw
        // IllegalArgumentException.
        resolver.insert(insert("Eggs"), new ContentValues());
    }
}
