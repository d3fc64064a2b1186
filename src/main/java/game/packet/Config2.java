/*
 * Holds a process-wide language number and one message text that can be reassigned.
 */
package game.packet;

public class Config2 {

    public static int language = 0;
    /**
     * Shown by sendUnitsCountTwenty when fewer than 20 matching units were found.
     */
    public static String notEnoughItemsText = "Not enough items";
}
