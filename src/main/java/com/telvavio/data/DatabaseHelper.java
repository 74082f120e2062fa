/*
 * Opens the app's SQLite file through ORMLite, creates the tables for ignored places and deals,
 * and hands out one cached DAO per table. Any change of DATABASE_VERSION drops both tables and
 * recreates them, so an upgrade discards all stored rows. The DAOs are built lazily on the current
 * connection source and cleared in close, so a getter called after close builds a fresh one.
 */
package com.telvavio.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.telvavio.model.IgnorePlace;
import com.telvavio.data.dao.IgnorePlaceDao;

import java.sql.SQLException;

import jalmelia.coupon.db.dao.DealDao;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.tools.Logger2;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = DatabaseHelper.class.getSimpleName();
	
	// name of the database file for your application 
	private static final String DATABASE_NAME = "general.db"; 
	/**
	 * Raising this number is what triggers onUpgrade on existing installs.
	 */
	private static final int DATABASE_VERSION = 6;
	
	// used to handle database operations for the IgnorePlace class 
	private IgnorePlaceDao ignorePlaceDAO = null;
	private DealDao dealDao;
	
	public DatabaseHelper(Context context) { 
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
	} 
	
	@Override
	public void onCreate(SQLiteDatabase arg0, ConnectionSource conn) {
		try {
			// Create a new table in the database for the given class 
			TableUtils.createTable(conn, IgnorePlace.class);
			TableUtils.createTable(conn, Deal.class);
		} catch (SQLException e) { 
			Logger2.error(TAG, "error creating DB " + DATABASE_NAME);
			
			// Rethrown unchecked because onCreate cannot throw SQLException, so opening the
			// database then fails.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase arg0, ConnectionSource conn, int oldVer, int newVer) {
		try {
			// The true flag ignores errors such as a missing table, so the drop still goes through
			// on a partial schema.
			TableUtils.dropTable(conn, IgnorePlace.class, true);
			TableUtils.dropTable(conn, Deal.class, true);

			onCreate(arg0, conn);
			
		} catch (SQLException e) { 
			Logger2.error(TAG, "error upgrading db " + DATABASE_NAME + "from ver " + oldVer);
			
			throw new RuntimeException(e);
		}
	}
	
	public IgnorePlaceDao getIgnorePlaceDAO() throws SQLException{
		if(ignorePlaceDAO == null){
			ignorePlaceDAO = new IgnorePlaceDao(getConnectionSource(),IgnorePlace.class);
		}
		return ignorePlaceDAO;
	}

	/**
	 * Close the database connections and clear any cached DAOs. 
	 */
	@Override 
	public void close() { 
		super.close(); 
		
		ignorePlaceDAO = null;
		dealDao = null;
	}

	public DealDao getDealDAO() throws SQLException {
		if (dealDao == null) dealDao = new DealDao(getConnectionSource(), Deal.class);
		return dealDao;
	}

	
}
