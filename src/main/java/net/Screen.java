/*
 * Lazily makes one Screen that starts visible; hide only flips visible. selectedIndex is static,
 * so it is shared by all instances.
 */
package net;

/**
 * The screen shown: whether it is visible, and the index selected on it.
 */
public class Screen {

    private static Screen instance;
    public static int selectedIndex = 0;
    public boolean visible = true;

    public static Screen getInstance() {
        if (instance == null) {
            instance = new Screen();
        }
        return instance;
    }

    public void hide() {
        visible = false;
    }
}
