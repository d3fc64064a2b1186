/*
 * Holds one process-wide integer option, zero until code sets it.
 */
package net;

public class Config {

    public static int option = 0;
}
