/*
 * Process-wide device flags, screen size and the one Panel. showMessage overwrites message, so
 * only the newest text is kept.
 */
package net.renvatec;

/**
 * The client's device and display state, read by the client info, and what the item methods
 * change on screen.
 */
public class GameState {
   public static boolean touchEnabled = false;
   public static int screenWidth = 0;
   public static int screenHeight = 0;
   public static boolean highQuality = false;
   public static Panel panel = new Panel();
   // The message shown to the player.
   public static String message = "";

   public static void showMessage(String text) {
      message = text;
   }
}
