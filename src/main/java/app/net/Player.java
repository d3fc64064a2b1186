/*
 * Lazily makes the client's own Player on the first getInstance call. items starts as 24 null
 * slots.
 */
package app.net;

/**
 * A player. getInstance is this client's own player; other players stand in the lists the
 * sender writes by id.
 */
public class Player {

	private static Player instance;
	public int classId;
	public int id;
	public Unit[] items = new Unit[24];

	public static Player getInstance() {
		if (instance == null) {
			instance = new Player();
		}
		return instance;
	}
}
