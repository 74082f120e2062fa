package com.telvavio.model;

import java.util.List;

/**
 * A place of a nearby search: the place and its distance from the user, in metres. The "deals
 * nearby" notification carries it to the screens it opens.
 */
public class NearbyPlace extends Place
{
	private static final long serialVersionUID = 1L;

	private final float distance;

	public NearbyPlace( String id, String name, List<String> types, float distance )
	{
		super( id, name, types );
		this.distance = distance;
	}

	public float getDistance()
	{
		return distance;
	}
}
