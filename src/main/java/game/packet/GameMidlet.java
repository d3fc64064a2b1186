/*
 * Static identity fields, zero or an empty string until the client fills them in.
 */
package game.packet;

/**
 * The client's identity, sent with the handshake and the login.
 */
public class GameMidlet {

    public static int clientType = 0;
    public static int buildCode = 0;
    public static String buildName = "";
    public static int loginType = 0;
}
