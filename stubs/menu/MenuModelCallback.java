// Stand-in for the support library's menu builder callback.
package menu;

import android.view.MenuItem;

public interface MenuModelCallback {
  boolean onMenuItemClick(MenuModel menu, MenuItem item);

  void dismissPopups(MenuModel menu);
}
