/*
 * Holds a process-wide server config number and an error text that can be reassigned.
 */
package net2;

public class GameData {

    public static int serverConfig = 0;
    /**
     * Shown by sendCountedSlots when fewer than 20 matching items were found.
     */
    public static String errorText = "Not enough items";
}
