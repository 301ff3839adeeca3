// Stand-in for the support library's submenu builder: a menu opened from an item of its parent.
package menu;

public final class SubMenuModel extends MenuModel {
  public final MenuModel parentMenu;
  public final MenuEntry item;

  public SubMenuModel(MenuModel parentMenu, MenuEntry item) {
    this.parentMenu = parentMenu;
    this.item = item;
    item.subMenu = this;
  }

  @Override
  public MenuModel rootMenu() {
    return parentMenu.rootMenu();
  }
}
