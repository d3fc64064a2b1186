/*
 * Process-wide device flags, screen size and the one Popup, plus the message text. showMessage
 * overwrites message, so only the latest text is kept.
 */
package app.net;

/**
 * The client's device and display state, read by the client info, and what the item methods
 * change on screen.
 */
public class GameState {

	public static boolean touchScreen = false;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static boolean largeScreen = false;
	public static Popup popup = new Popup();
	// The message shown to the player.
	public static String message = "";

	public static void showMessage(String text) {
		message = text;
	}
}
