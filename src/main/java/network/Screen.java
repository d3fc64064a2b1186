/*
 * Keeps one static Screen; refresh raises needsRedraw and never lowers it.
 */
package network;

/**
 * The screen shown, whether it is to be drawn again, and the tab selected on it.
 */
public class Screen
{
	private static Screen current = new Screen();
	public static int currentTab = 0;
	public boolean needsRedraw = false;

	public static Screen current()
	{
		return current;
	}

	public void refresh()
	{
		needsRedraw = true;
	}
}
