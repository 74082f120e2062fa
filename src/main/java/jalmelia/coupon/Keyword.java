/*
 * Holds one keyword record (id, keyword text, title and timestamp), built from a cursor row or
 * from a parcel. Parcelling writes only keyword and title, so a copy rebuilt through CREATOR has
 * keywordId 0 and timestamp null.
 */
package jalmelia.coupon;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class Keyword implements Parcelable{
	public String keyword;
	public String title;
	public String timestamp;
	public long keywordId;

	public Keyword() {
	}

	/**
	 * Reads the id, keyword, title and timestamp columns of the cursor's current row, so the
	 * caller positions the cursor first; id is read as an int and widened to long.
	 */
	public Keyword(Cursor cursor) {
		// implement a constructor in terms of a query cursor
		keywordId = cursor.getInt(cursor.getColumnIndex("id"));
		keyword = cursor.getString(cursor.getColumnIndex("keyword"));
		title = cursor.getString(cursor.getColumnIndex("title"));
		timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
	}

	public Keyword(Parcel source) {
		keyword = source.readString();
		title = source.readString();
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in the Parcel constructor.
		dest.writeString(keyword);
		dest.writeString(title);
	}

	/**
	 * Generates an instance of Keyword from a parcel.
	 */
	public static final Creator<Keyword> CREATOR = new Creator<Keyword>() {
		@Override
		public Keyword createFromParcel(Parcel source) {
			return new Keyword(source);
		}

		@Override
		public Keyword[] newArray(int size) {
			return new Keyword[size];
		}
	};
}
