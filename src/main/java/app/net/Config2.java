/*
 * Holds a process-wide language id and a message text that can be reassigned.
 */
package app.net;

public class Config2 {

	public static int languageId = 0;
	// Shown by sendCommand112 when fewer than 20 matching items were found.
	public static String needMoreItemsMessage = "More items needed";
}
