package game.packet;

import java.util.Vector;

/**
 * A list of items or players, as the sender reads them with size and elementAt.
 */
public class ObjectList extends Vector {
}
