/*
 * Holds a process-wide language id and a message text that can be reassigned.
 */
package net.renvatec;

public class Config2 {
   public static int languageId = 0;
   // Shown by sendUnitWithList112 when fewer than 20 matching units were found.
   public static String notEnoughItemsText = "Not enough items";
}
