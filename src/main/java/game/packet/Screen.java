/*
 * Lazily makes one Screen holding a dialog text that closeDialog clears. selectedTab is static, so
 * it is shared by every instance.
 */
package game.packet;

/**
 * The screen shown: the dialog on it, and the tab selected.
 */
public class Screen {

    private static Screen instance = null;
    public static int selectedTab = 0;
    /**
     * The text of the dialog the screen shows, null when none.
     */
    public String dialog = null;

    public static Screen getInstance() {
        if (instance == null) {
            instance = new Screen();
        }
        return instance;
    }

    public void closeDialog() {
        dialog = null;
    }
}
