/*
 * Lazily makes one Screen. reset sets the static selectedIndex, so it clears the selection shared
 * by every instance.
 */
package app.net;

// The screen shown, with the index selected on it.
public class Screen {

	private static Screen instance;
	public static int selectedIndex = 0;

	public static Screen getInstance() {
		if (instance == null) {
			instance = new Screen();
		}
		return instance;
	}

	// Puts the screen back to its first state: nothing selected.
	public void reset() {
		selectedIndex = 0;
	}
}
