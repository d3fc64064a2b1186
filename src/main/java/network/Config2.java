/*
 * Holds a process-wide version number and a message text that can be reassigned.
 */
package network;

public class Config2
{
	public static int version = 0;
	/**
	 * Shown by sendUnitAndListC when fewer than 20 matching units were found.
	 */
	public static String fullInventoryMessage = "Inventory full";
}
