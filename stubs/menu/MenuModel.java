// Stand-in for the support library's menu builder: a menu that tells its presenter callback when
// it closes and when an item asks to open its submenu.
package menu;

public class MenuModel {
  public MenuPresenterCallback callback;

  public MenuModel rootMenu() {
    return this;
  }

  public void close(boolean allMenusAreClosing) {
    if (callback != null) {
      callback.onMenuClosed(this, allMenusAreClosing);
    }
  }

  /** Opens the item's submenu if it has one and the callback allows it. */
  public boolean performItemAction(MenuEntry item) {
    // This only asks the callback, whereas MenuBuilder also invokes the item first.
    return item.subMenu != null && callback != null && callback.canOpenSubMenu(item.subMenu);
  }
}
