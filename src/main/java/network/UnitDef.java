/*
 * Plain data holder whose two fields start at zero until assigned.
 */
package network;

/**
 * What a unit is: its item id and its type.
 */
public class UnitDef
{
	public int itemId;
	public int type;
}
