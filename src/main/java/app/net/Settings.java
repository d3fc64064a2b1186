/*
 * One process-wide on/off flag, false until code sets it.
 */
package app.net;

public class Settings {

	public static boolean enabled = false;
}
