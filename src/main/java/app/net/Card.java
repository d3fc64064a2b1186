/*
 * Holds a card's integer id, zero until code sets it.
 */
package app.net;

public class Card {

	public int id;
}
