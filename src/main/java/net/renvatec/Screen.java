/*
 * Lazily makes one Screen that starts visible; close only clears visible. currentTab is static, so
 * it is shared by all instances.
 */
package net.renvatec;

// The screen shown: whether it is visible, and the tab selected on it.
public class Screen {
   private static Screen instance = null;
   public static int currentTab = 0;
   public boolean visible = true;

   public static Screen getInstance() {
      if (instance == null) {
         instance = new Screen();
      }

      return instance;
   }

   public void close() {
      this.visible = false;
   }
}
