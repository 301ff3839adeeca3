// Stand-in for the support library's menu item: an entry that may open a submenu.
package menu;

public final class MenuEntry {
  /** Set when a SubMenuModel is made for this entry. */
  public SubMenuModel subMenu;
}
