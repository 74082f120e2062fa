package com.telvavio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A place the user asked not to be notified about again.
 */
@DatabaseTable( tableName = "ignore_places" )
public class IgnorePlace
{
	@DatabaseField( id = true )
	private String placeId;
	@DatabaseField
	private String name;

	IgnorePlace()
	{
		// for ORMLite
	}

	public IgnorePlace( String placeId, String name )
	{
		this.placeId = placeId;
		this.name = name;
	}

	public String getPlaceId()
	{
		return placeId;
	}

	public String getName()
	{
		return name;
	}
}
