/*
 * Holds a card's integer id, zero until code sets it.
 */
package net.renvatec;

public class Card {
   public int id;
}
