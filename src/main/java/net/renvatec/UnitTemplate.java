/*
 * Holds an item kind's id and type, both zero until set.
 */
package net.renvatec;

// What kind of item a unit is.
public class UnitTemplate {
   public int id;
   public int type;
}
