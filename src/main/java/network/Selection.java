/*
 * A Vector of selected objects; clearSelection drops every element through removeAllElements.
 */
package network;

/**
 * What the player has selected; clearSelection empties it.
 */
public class Selection extends ObjectList
{
	public void clearSelection()
	{
		removeAllElements();
	}
}
