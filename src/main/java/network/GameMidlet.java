/*
 * Static client identity fields, shared by the whole process, that hold zero or empty until code
 * assigns them.
 */
package network;

/**
 * The client's identity, sent with the client info and the account info.
 */
public class GameMidlet
{
	public static int protocolVersion = 0;
	public static int clientId = 0;
	public static String clientName = "";
	public static int accountType = 0;
}
