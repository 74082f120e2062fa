package com.nortafen.m2m.internal.geofence.utils;

import java.util.regex.Pattern;

public class StringUtil 
{

	public StringUtil()
	{
	}

	public static String quote(String str)
	{
		StringBuilder sb = new StringBuilder();
		appendQuoted(str, sb);
		return sb.toString();
	}

	public static void appendQuoted(String str, StringBuilder sb)
	{
		if (str == null)
		{
			sb.append("null");
		} else
		{
			sb.append('"');
			sb.append(str);
			sb.append('"');
		}
	}

	/**
	 * Flag 2 is Pattern.CASE_INSENSITIVE, so "(C)" and "&COPY;" also match.
	 */
	private static final Pattern copyrightPattern = Pattern.compile("(\\(c\\))|(&copy;)", 2);
	private static final Pattern registeredPattern = Pattern.compile("(\\(r\\))|(&reg;)", 2);
	private static final Pattern trademarkPattern = Pattern.compile("(\\(tm\\))|(&tm;)", 2);
	/**
	 * The doubled escapes make this match the two-character text \r or \n, a backslash then a
	 * letter, not real line-break characters.
	 */
	private static final Pattern newlinePattern = Pattern.compile("(\\\\r\\\\n)|\\\\r|\\\\n");

}
