package net.renvatec;

import java.util.Vector;

// A list of cards or players, as the client reads them with size and elementAt.
public class ObjectList extends Vector {
}
