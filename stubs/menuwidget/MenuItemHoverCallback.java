// Stand-in for the support library's menu item hover listener.
package menuwidget;

import menu.MenuEntry;
import menu.MenuModel;

public interface MenuItemHoverCallback {
  void postDelayedMenuOpen(MenuModel parent, MenuEntry item);

  void cancelMenuOpen(MenuModel menu, MenuEntry item);
}
