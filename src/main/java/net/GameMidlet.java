/*
 * Static identity fields, zero or an empty string until the client sets them.
 */
package net;

/**
 * The client's identity, sent with the client info and the login.
 */
public class GameMidlet {

    public static int clientType = 0;
    public static int clientVersion = 0;
    public static String clientVersionName = "";
    public static int loginType = 0;
}
