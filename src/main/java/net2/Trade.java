/*
 * A Vector-backed list whose reset removes every element, leaving its size at zero.
 */
package net2;

/**
 * What the trade holds; reset clears it.
 */
public class Trade extends ObjectList {

    public void reset() {
        removeAllElements();
    }
}
