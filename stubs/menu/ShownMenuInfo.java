// Stand-in for the support library's record of a menu shown by a cascading popup.
package menu;

public final class ShownMenuInfo {
  public final MenuModel menu;

  public ShownMenuInfo(MenuModel menu) {
    this.menu = menu;
  }
}
