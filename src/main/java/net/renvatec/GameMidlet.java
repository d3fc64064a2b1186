/*
 * Static identity fields, zero or an empty string until the client sets them.
 */
package net.renvatec;

// The client's identity, sent with the client info and the login.
public class GameMidlet {
   public static int clientType = 0;
   public static int clientCode = 0;
   public static String clientName = "";
   public static int loginMode = 0;
}
