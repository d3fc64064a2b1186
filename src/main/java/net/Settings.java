/*
 * One process-wide sound flag, false until code sets it.
 */
package net;

public class Settings {

    public static boolean soundEnabled = false;
}
