// Stand-in for the support library's action menu presenter: its menu, its callback and the
// overflow popup it shows.
package menuwidget;

import android.widget.PopupWindow;

import menu.MenuModel;
import menu.MenuPresenterCallback;

public final class OverflowPresenter {
  public MenuModel menu;
  public MenuPresenterCallback callback;
  public PopupWindow overflowPopup;

  public boolean isOverflowShowing() {
    return overflowPopup != null && overflowPopup.isShowing();
  }
}
