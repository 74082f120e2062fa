package com.telvavio.common;

import android.content.Context;

import com.telvavio.model.Place;
import com.telvavio.nearby.NearbyPlacesListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The malls and stores the app has deals for, fetched from the app's places endpoint and kept in a
 * file; the "deals nearby" notification is shown only for places of this list. The listener (may
 * be null) hears how an update went.
 */
public class PlacesCacheManager
{
	static final String MALLS_URL = "https://api.example/places/malls";
	static final String CACHE_FILE = "telvavio_places.cache";
	private static final OkHttpClient client = new OkHttpClient();

	private final Context context;
	private final NearbyPlacesListener listener;

	public PlacesCacheManager( Context context, NearbyPlacesListener listener )
	{
		this.context = context.getApplicationContext();
		this.listener = listener;
	}

	/**
	 * The cached places, or null before the first update.
	 */
	@SuppressWarnings( "unchecked" )
	public List<Place> getCachedPlaces()
	{
		File file = new File( context.getFilesDir(), CACHE_FILE );
		if ( !file.exists() )
		{
			return null;
		}
		try ( ObjectInputStream in = new ObjectInputStream( new FileInputStream( file ) ) )
		{
			return ( List<Place> ) in.readObject();
		}
		catch ( IOException | ClassNotFoundException e )
		{
			return null;
		}
	}

	/**
	 * Fetches the list and replaces the cache with it (on the caller's thread).
	 */
	public void updateCache()
	{
		try ( Response response = client.newCall( new Request.Builder().url( MALLS_URL ).build() ).execute() )
		{
			if ( !response.isSuccessful() || response.body() == null )
			{
				if ( listener != null )
				{
					listener.onNearbyError( "places list answered " + response.code() );
				}
				return;
			}
			List<Place> places = readPlaces( new JSONObject( response.body().string() ) );
			try ( ObjectOutputStream out = new ObjectOutputStream( new FileOutputStream( new File( context.getFilesDir(), CACHE_FILE ) ) ) )
			{
				out.writeObject( places );
			}
			if ( listener != null )
			{
				listener.onPlacesFetched( places );
			}
		}
		catch ( IOException | JSONException e )
		{
			if ( listener != null )
			{
				listener.onLoadFailed();
			}
		}
	}

	private static List<Place> readPlaces( JSONObject body ) throws JSONException
	{
		ArrayList<Place> places = new ArrayList<Place>();
		JSONArray results = body.optJSONArray( "results" );
		for ( int i = 0; results != null && i < results.length(); i++ )
		{
			JSONObject json = results.getJSONObject( i );
			List<String> types = new ArrayList<String>();
			JSONArray typesJson = json.optJSONArray( "types" );
			for ( int t = 0; typesJson != null && t < typesJson.length(); t++ )
			{
				types.add( typesJson.getString( t ) );
			}
			places.add( new Place( json.getString( "id" ), json.optString( "name", null ), types ) );
		}
		return places;
	}
}
