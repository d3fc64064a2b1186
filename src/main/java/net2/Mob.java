/*
 * Holds a mob's integer index, zero until code sets it.
 */
package net2;

public class Mob {

    public int index;
}
