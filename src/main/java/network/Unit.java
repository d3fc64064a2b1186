/*
 * Each Unit is built with its own UnitDef, so def starts non-null.
 */
package network;

/**
 * A unit the player holds, sent by its uid.
 */
public class Unit
{
	public int uid;
	public UnitDef def = new UnitDef();
}
