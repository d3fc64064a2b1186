/*
 * Links an item's slot to its own freshly made definition.
 */
package net2;

/**
 * An item the player holds, sent by its slot.
 */
public class Item {

    public int slot;
    public ItemDef def = new ItemDef();
}
