/*
 * One process-wide sound flag, false until code sets it.
 */
package net.renvatec;

public class Settings {
   public static boolean soundOn = false;
}
