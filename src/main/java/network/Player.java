/*
 * Holds a player's slot, id and 24 unit slots, which all start null; local() hands out one shared
 * instance that it creates on first use.
 */
package network;

/**
 * A player. local is this client's own player; other players stand in the lists the sender
 * writes by id.
 */
public class Player
{
	private static Player local = null;
	public int slot;
	public int id;
	public Unit[] units = new Unit[24];

	public static Player local()
	{
		if (local == null)
			local = new Player();

		return local;
	}
}
