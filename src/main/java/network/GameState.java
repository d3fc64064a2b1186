/*
 * Static fields shared by the whole client; selection starts as one empty Selection and message as
 * an empty string.
 */
package network;

/**
 * The session state the client info reads, the selection the unit methods clear, and the message
 * shown to the player.
 */
public class GameState
{
	public static boolean online = false;
	public static int sessionId = 0;
	public static int playerId = 0;
	public static boolean debugMode = false;
	public static Selection selection = new Selection();
	public static String message = "";

	/**
	 * Only stores the text, so whatever shows it to the player has to read message afterwards.
	 */
	public static void showMessage(String text)
	{
		message = text;
	}
}
