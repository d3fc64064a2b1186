/*
 * Static identity fields, zero or an empty string until the client sets them, shared process-wide.
 */
package app.net;

// The client's identity, sent with the client info and the login.
public class GameMidlet {

	public static int clientType = 0;
	public static int versionCode = 0;
	public static String versionName = "";
	public static int loginType = 0;
}
