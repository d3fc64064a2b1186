/*
 * Lazily makes this client's own Player on the first getMyPlayer call. units has 24 slots, all
 * null until filled.
 */
package game.packet;

/**
 * A player. getMyPlayer is this client's own player; other players stand in the lists the
 * sender writes by id.
 */
public class Player {

    private static Player myPlayer = null;
    public int type;
    public int id;
    public Unit[] units = new Unit[24];

    public static Player getMyPlayer() {
        if (myPlayer == null) {
            myPlayer = new Player();
        }
        return myPlayer;
    }
}
