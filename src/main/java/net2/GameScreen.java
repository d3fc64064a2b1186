/*
 * Eagerly makes one GameScreen when the class loads, so getScreen never returns null. clearPopups
 * empties that screen's popup list.
 */
package net2;

/**
 * The screen shown, with its popups, and the screen's mode.
 */
public class GameScreen {

    private static GameScreen screen = new GameScreen();
    public static int mode = 0;
    public ObjectList popups = new ObjectList();

    public static GameScreen getScreen() {
        return screen;
    }

    public void clearPopups() {
        popups.removeAllElements();
    }
}
