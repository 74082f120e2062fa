/*
 * Builds one GET request to the nearby endpoint from a fix, the fixed radius and the types added
 * so far. It runs the request synchronously and turns the JSON answer into NearbyPlace objects.
 * Each search that ends normally makes one listener call: the parsed list, the HTTP code, a load
 * failure on I/O errors, or the parse message.
 */
package com.telvavio.nearby;

import android.location.Location;
import android.text.TextUtils;

import com.telvavio.model.NearbyPlace;
import com.telvavio.model.Place;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Finds the places of the added types around a fix (the app's places endpoint) and reports them to
 * the listener; it runs on the caller's thread.
 */
public class NearbyPlacesSearch
{
	static final String NEARBY_URL = "https://api.example/places/nearby";
	/** How far around the fix places count as "nearby", in metres. */
	static final int RADIUS_METERS = 300;
	private static final OkHttpClient client = new OkHttpClient();

	private final NearbyPlacesListener listener;
	/**
	 * Types accumulate across searches and duplicates are kept. They are joined with "|" into one
	 * query value, so shopping_mall and store give types=shopping_mall|store; with no type added
	 * the value is empty.
	 */
	private final List<String> types = new ArrayList<String>();

	public NearbyPlacesSearch( NearbyPlacesListener listener )
	{
		this.listener = listener;
	}

	public void addType( String type )
	{
		types.add( type );
	}

	public void search( Location location )
	{
		HttpUrl url = HttpUrl.get( NEARBY_URL ).newBuilder()
			.addQueryParameter( "latitude", String.valueOf( location.getLatitude() ) )
			.addQueryParameter( "longitude", String.valueOf( location.getLongitude() ) )
			.addQueryParameter( "radius", String.valueOf( RADIUS_METERS ) )
			.addQueryParameter( "types", TextUtils.join( "|", types ) )
			.build();
		try ( Response response = client.newCall( new Request.Builder().url( url ).build() ).execute() )
		{
			if ( !response.isSuccessful() || response.body() == null )
			{
				// The listener is called here and below without a null check, so a search needs a
				// non-null listener.
				listener.onNearbyError( "places search answered " + response.code() );
				return;
			}
			listener.onPlacesFetched( readPlaces( new JSONObject( response.body().string() ) ) );
		}
		catch ( IOException e )
		{
			listener.onLoadFailed();
		}
		catch ( JSONException e )
		{
			// A malformed body, or a result without an "id", ends the search here, and no partial
			// list is reported.
			listener.onNearbyError( e.getMessage() );
		}
	}

	static List<Place> readPlaces( JSONObject body ) throws JSONException
	{
		List<Place> places = new ArrayList<Place>();
		// A body without "results" gives an empty list, which is still reported as fetched.
		JSONArray results = body.optJSONArray( "results" );
		for ( int i = 0; results != null && i < results.length(); i++ )
		{
			JSONObject json = results.getJSONObject( i );
			List<String> placeTypes = new ArrayList<String>();
			JSONArray typesJson = json.optJSONArray( "types" );
			for ( int t = 0; typesJson != null && t < typesJson.length(); t++ )
			{
				placeTypes.add( typesJson.getString( t ) );
			}
			// A missing name becomes null and a missing distance becomes 0 metres. Each entry is a
			// NearbyPlace, although the list is typed as Place.
			places.add( new NearbyPlace( json.getString( "id" ), json.optString( "name", null ), placeTypes, ( float ) json.optDouble( "distance", 0 ) ) );
		}
		return places;
	}
}
