/*
 * A selection index that starts at -1, the value reset restores.
 */
package net.renvatec;

// The panel: only its selection, which reset clears.
public class Panel {
   public int selectedIndex = -1;

   public void reset() {
      this.selectedIndex = -1;
   }
}
