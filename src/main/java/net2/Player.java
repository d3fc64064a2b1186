/*
 * Lazily makes the local Player on the first getLocalPlayer call. items has 24 slots, all null
 * until filled, and selectedSlot starts at zero.
 */
package net2;

/**
 * A player. getLocalPlayer is this client's own player; other players stand in the lists the
 * sender writes by id.
 */
public class Player {

    private static Player localPlayer = null;
    public int selectedSlot;
    public int id;
    public Item[] items = new Item[24];

    public static Player getLocalPlayer() {
        if (localPlayer == null) {
            localPlayer = new Player();
        }
        return localPlayer;
    }
}
