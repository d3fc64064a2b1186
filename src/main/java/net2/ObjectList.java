package net2;

import java.util.Vector;

/**
 * A list of mobs or players, as the sender reads them with size and elementAt.
 */
public class ObjectList extends Vector {
}
