/*
 * Process-wide session flags and ids, one shared Trade, and a message text. showMessage overwrites
 * message, keeping only the latest text.
 */
package net2;

/**
 * The session state the client info reads, the trade the item methods reset, and the message
 * shown to the player.
 */
public class GameCanvas {

    public static boolean autoLogin = false;
    public static int sessionId = 0;
    public static int userId = 0;
    public static boolean isSecure = false;
    public static Trade trade = new Trade();
    public static String message = "";

    public static void showMessage(String text) {
        message = text;
    }
}
