package network;

import java.util.Vector;

/**
 * A list of cards or players, as the sender reads them with size and elementAt.
 */
public class ObjectList extends Vector
{
}
