/*
 * Process-wide device flags, screen size and the one main Menu. showMessage overwrites message, so
 * only the latest text remains.
 */
package game.packet;

/**
 * The device and display state the handshake reads, and what the unit methods change on screen.
 */
public class GameState {

    public static boolean isTouch = false;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static boolean isSmallScreen = false;
    public static Menu mainMenu = new Menu();
    /**
     * The message shown to the player.
     */
    public static String message = "";

    public static void showMessage(String text) {
        message = text;
    }
}
