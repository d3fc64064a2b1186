/*
 * Holds one process-wide configVersion, zero until code sets it.
 */
package network;

public class Config
{
	public static int configVersion = 0;
}
