/*
 * Keeps one process-wide chat text; setText replaces it and never appends.
 */
package game.packet;

/**
 * The chat: only its text.
 */
public class Chat {

    public static String text = "";

    public static void setText(String s) {
        text = s;
    }
}
