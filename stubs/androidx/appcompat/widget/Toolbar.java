// Stand-in for the support library's Toolbar: the platform Toolbar with its menu view and menu host.
package androidx.appcompat.widget;

import android.content.Context;

import androidx.fragment.app.ActivityMenuProvider;

import java.util.concurrent.CopyOnWriteArrayList;

import menuwidget.OverflowPresenter;

public class Toolbar extends android.widget.Toolbar {
  public final MenuView menuView = new MenuView();
  public final MenuHost menuHost = new MenuHost();

  public Toolbar(Context context) {
    super(context);
  }

  /** The action menu view; its presenter shows the overflow, null until a menu is shown. */
  public static final class MenuView {
    public OverflowPresenter presenter;
  }

  /** The menu providers added to this toolbar. */
  public static final class MenuHost {
    public final CopyOnWriteArrayList<ActivityMenuProvider> menuProviders = new CopyOnWriteArrayList<>();
  }
}
