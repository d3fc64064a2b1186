/*
 * One process-wide keyboard flag, false until code sets it.
 */
package game.packet;

public class Settings {

    public static boolean isQwerty = false;
}
