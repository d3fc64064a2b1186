/*
 * Holds a unit kind's id and type, both zero until set.
 */
package game.packet;

/**
 * What kind of unit a unit is.
 */
public class UnitTemplate {

    public int id;
    public int type;
}
