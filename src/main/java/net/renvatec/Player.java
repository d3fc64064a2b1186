/*
 * Lazily makes the client's own Player on the first getCurrent call. units has 24 slots, null
 * until filled, and itemCount is kept apart from that length.
 */
package net.renvatec;

/**
 * A player. getCurrent is this client's own player; other players stand in the lists the client
 * writes by id.
 */
public class Player {
   private static Player current = null;
   public int itemCount;
   public int id;
   public Unit[] units = new Unit[24];

   public static Player getCurrent() {
      if (current == null) {
         current = new Player();
      }

      return current;
   }
}
