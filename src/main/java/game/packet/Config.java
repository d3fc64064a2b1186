/*
 * Holds one process-wide deviceType, zero until code sets it.
 */
package game.packet;

public class Config {

    public static int deviceType = 0;
}
