/*
 * Holds a process-wide option number and a message text that can be reassigned.
 */
package net;

public class Config2 {

    public static int option = 0;
    /**
     * Shown by sendUnitListH when fewer than 20 matching units were found.
     */
    public static String tooFewItemsMessage = "Too few items";
}
