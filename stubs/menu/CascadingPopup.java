// Stand-in for the support library's cascading menu popup: the menus it shows, outermost first,
// and the main-thread handler that posts delayed submenu opens.
package menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class CascadingPopup {
  public final Handler handler = new Handler(Looper.getMainLooper());
  public final List<ShownMenuInfo> shownMenus = new ArrayList<>();
}
