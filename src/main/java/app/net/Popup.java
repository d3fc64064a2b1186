/*
 * A visibility flag that starts false; hide sets it false again.
 */
package app.net;

// The popup: only whether it is visible, which hide clears.
public class Popup {

	public boolean visible = false;

	public void hide() {
		visible = false;
	}
}
