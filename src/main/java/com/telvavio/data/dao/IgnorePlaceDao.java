/*
 * Reads the ignore_places table through ORMLite, and getIgnoredPlaceIds turns every stored row
 * into its place id in the order queryForAll returns them.
 */
package com.telvavio.data.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.telvavio.model.IgnorePlace;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The places the user ignores, by place id.
 */
public class IgnorePlaceDao extends BaseDaoImpl<IgnorePlace, String>
{
	public IgnorePlaceDao( ConnectionSource connectionSource, Class<IgnorePlace> dataClass ) throws SQLException
	{
		super( connectionSource, dataClass );
	}

	public List<String> getIgnoredPlaceIds() throws SQLException
	{
		List<String> ids = new ArrayList<String>();
		// An empty table gives an empty list rather than null.
		for ( IgnorePlace place : queryForAll() )
		{
			ids.add( place.getPlaceId() );
		}
		return ids;
	}
}
