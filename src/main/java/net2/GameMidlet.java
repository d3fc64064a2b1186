/*
 * Static identity fields, zero or an empty string until the client sets them.
 */
package net2;

/**
 * The client's identity, sent with the client info and the login.
 */
public class GameMidlet {

    public static int version = 0;
    public static int buildNumber = 0;
    public static String clientName = "";
    public static int loginType = 0;
}
