/*
 * Holds one process-wide integer mode, zero until code sets it.
 */
package app.net;

public class Config {

	public static int mode = 0;
}
