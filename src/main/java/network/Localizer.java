/*
 * Static lookup table of texts; because it is a Hashtable, get throws NullPointerException when
 * given a null key.
 */
package network;

import java.util.Hashtable;

/**
 * The client's texts by key.
 */
public class Localizer
{
	private static Hashtable texts = new Hashtable();

	/**
	 * The text held for key, or the key itself where none is held.
	 */
	public static String get(String key)
	{
		String text = (String)texts.get(key);
		return text != null ? text : key;
	}
}
