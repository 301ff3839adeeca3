// Stand-in for the support library's menu presenter callback.
package menu;

public interface MenuPresenterCallback {
  void onMenuClosed(MenuModel menu, boolean allMenusAreClosing);

  boolean canOpenSubMenu(MenuModel subMenu);
}
