/*
 * Links a unit's index to its own freshly made template.
 */
package game.packet;

/**
 * A unit the player holds, sent by its index.
 */
public class Unit {

    public int index;
    public UnitTemplate template = new UnitTemplate();
}
