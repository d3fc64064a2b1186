/*
 * Holds one process-wide version number, zero until code sets it.
 */
package net.renvatec;

public class Config {
   public static int version = 0;
}
