/*
 * One process-wide sound flag, false until code sets it.
 */
package net2;

public class SoundManager {

    public static boolean soundEnabled = false;
}
