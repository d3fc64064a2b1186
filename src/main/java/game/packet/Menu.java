/*
 * An open flag that starts false; close sets it false, even when called repeatedly.
 */
package game.packet;

/**
 * A menu: only whether it is open, which close clears.
 */
public class Menu {

    public boolean open = false;

    public void close() {
        open = false;
    }
}
