/*
 * Holds a card's integer id, zero until code sets it.
 */
package game.packet;

public class Card {

    public int id;
}
