/*
 * Appends chat lines to one shared list in arrival order; duplicates are kept.
 */
package network;

/**
 * The chat: only its lines.
 */
public class Chat
{
	public static ObjectList lines = new ObjectList();

	public static void addMessage(String line)
	{
		lines.addElement(line);
	}
}
