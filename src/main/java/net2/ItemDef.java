/*
 * Holds an item's type and kind, both zero until set.
 */
package net2;

/**
 * What an item is: its type and its kind.
 */
public class ItemDef {

    public int type;
    public int kind;
}
