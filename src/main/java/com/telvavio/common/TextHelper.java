package com.telvavio.common;

/**
 * Text checks of the location module.
 */
public final class TextHelper
{
	private TextHelper()
	{
	}

	/**
	 * True for null, empty or whitespace-only text.
	 */
	public static boolean isBlank( String text )
	{
		return text == null || text.trim().length() == 0;
	}
}
