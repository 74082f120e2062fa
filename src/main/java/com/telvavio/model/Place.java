package com.telvavio.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A place found around the user (a mall, a store), with the place types it is listed under.
 */
public class Place implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String id;
	private final String name;
	private final List<String> types;

	public Place( String id, String name, List<String> types )
	{
		this.id = id;
		this.name = name;
		this.types = types == null ? new ArrayList<String>() : new ArrayList<String>( types );
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public boolean hasName()
	{
		return name != null && name.trim().length() > 0;
	}

	/**
	 * A type matches when it contains the given word ("mall" matches "shopping_mall").
	 */
	public boolean hasType( String type )
	{
		for ( String t : types )
		{
			if ( t != null && t.contains( type ) )
			{
				return true;
			}
		}
		return false;
	}
}
