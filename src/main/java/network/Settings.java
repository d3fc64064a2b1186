/*
 * Holds one static client setting, autoLogin, which stays false until code sets it.
 */
package network;

public class Settings
{
	public static boolean autoLogin = false;
}
