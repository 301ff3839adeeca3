// Stand-in for the support library's Toolbar: the platform Toolbar with its menu view and menu host.
package androidx.appcompat.widget;

import android.content.Context;

import androidx.fragment.app.E_2;

import java.util.concurrent.CopyOnWriteArrayList;

import menuwidget.OverflowPresenter;

public class Toolbar extends android.widget.Toolbar {
  public final MenuView k = new MenuView();
  public final MenuHost Q = new MenuHost();

  public Toolbar(Context context) {
    super(context);
  }

  /** The action menu view; D presents its overflow, null until a menu is shown. */
  public static final class MenuView {
    public OverflowPresenter D;
  }

  /** The menu providers added to this toolbar. */
  public static final class MenuHost {
    public final CopyOnWriteArrayList<E_2> m = new CopyOnWriteArrayList<>();
  }
}
