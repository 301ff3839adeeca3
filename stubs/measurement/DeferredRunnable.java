// Stand-in for a shared delayed runnable; mode 6 (the only one used) is a cascading menu's delayed
// submenu open: the menu shown after the parent closes, then the item's submenu opens.
package measurement;

import app.messaging.ComponentHolder;
import menu.MenuEntry;
import menu.MenuModel;
import menu.ShownMenuInfo;

public final class DeferredRunnable implements Runnable {
  private final ShownMenuInfo next;
  private final MenuEntry item;
  private final MenuModel parent;

  /**
   * Popup and mode are dropped, so every instance runs the mode 6 open.
   */
  public DeferredRunnable(
      ComponentHolder popup, ShownMenuInfo next, MenuEntry item, MenuModel parent, int mode) {
    this.next = next;
    this.item = item;
    this.parent = parent;
  }

  @Override
  public void run() {
    if (next != null) {
      next.menu.close(false);
    }
    parent.performItemAction(item);
  }
}
