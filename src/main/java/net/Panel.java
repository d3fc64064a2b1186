/*
 * A selection index that starts at -1, the same value reset restores.
 */
package net;

/**
 * The item panel: only its selection, which reset clears.
 */
public class Panel {

    public int selectedIndex = -1;

    public void reset() {
        selectedIndex = -1;
    }
}
