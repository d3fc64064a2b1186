/*
 * Holds one process-wide configVersion, zero until code sets it.
 */
package net2;

public class GameConfig {

    public static int configVersion = 0;
}
