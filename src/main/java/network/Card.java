/*
 * Holds a card's integer cardId, zero until code sets it.
 */
package network;

public class Card
{
	public int cardId;
}
