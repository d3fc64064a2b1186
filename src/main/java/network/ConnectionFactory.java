/*
 * Reads the properties again on every call, so a later change applies to later connections, and an
 * unparsable game.port falls back to the default.
 */
package network;

/**
 * Makes a new channel to the game server on each call, one per sender, from the settings
 * game.host (default localhost) and game.port (default 14444), Java system properties.
 */
public class ConnectionFactory
{
	public static Connection create()
	{
		return new Connection(System.getProperty("game.host", "localhost"), Integer.getInteger("game.port", 14444));
	}
}
