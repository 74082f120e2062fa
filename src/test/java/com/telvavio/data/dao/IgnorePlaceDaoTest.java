/*
 * Checks the ignore-list DAO over ORMLite on an in-memory SQLite database. The table is created
 * from the IgnorePlace class, places are added with createIfNotExists, and getIgnoredPlaceIds
 * lists their ids. Adding the same place twice leaves one entry.
 */
package com.telvavio.data.dao;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.telvavio.model.IgnorePlace;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The ignore list that filters the nearby places before the mall notification. */
@RunWith(AppTestRunner.class)
public class IgnorePlaceDaoTest {

    @Test
    public void aPlaceIgnoredTwiceIsListedOnce() throws Exception {
        // A null database name makes SQLiteOpenHelper open an in-memory database, so each run
        // starts empty; ORMLite creates the table, so the callbacks do nothing.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), null, null, 1) {
            @Override public void onCreate(SQLiteDatabase db) { }
            @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
        };
        AndroidConnectionSource source = new AndroidConnectionSource(helper);
        TableUtils.createTable(source, IgnorePlace.class);
        IgnorePlaceDao dao = new IgnorePlaceDao(source, IgnorePlace.class);

        dao.createIfNotExists(new IgnorePlace("mall-101", "Riverside Mall"));
        // createIfNotExists looks the object up by its id before inserting, so this repeat of
        // mall-101 adds nothing.
        dao.createIfNotExists(new IgnorePlace("mall-101", "Riverside Mall"));
        dao.createIfNotExists(new IgnorePlace("store-7", "Corner Store"));

        List<String> ids = dao.getIgnoredPlaceIds();
        assertEquals(2, ids.size());
        // The ids are sorted before comparing because only their content is checked, not the DAO's
        // order.
        assertEquals(List.of("mall-101", "store-7"), ids.stream().sorted().collect(java.util.stream.Collectors.toList()));
    }
}
