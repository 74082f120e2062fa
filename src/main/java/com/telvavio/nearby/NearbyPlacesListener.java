package com.telvavio.nearby;

import com.telvavio.model.Place;

import java.util.List;

/**
 * What a nearby places search reports.
 */
public interface NearbyPlacesListener
{
	void onPlacesFetched( List<Place> searchResult );

	void onLoadFailed();

	void onNearbyError( String errorMessage );
}
