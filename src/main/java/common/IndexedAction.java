package common;

/** Mode 9 (the only one): asks for the notification permission through the launcher. */
public final class IndexedAction implements Runnable {
  private final androidx.activity.result.d launcher;

  public IndexedAction(int mode, androidx.activity.result.d launcher) {
    this.launcher = launcher;
  }

  @Override
  public void run() {
    launcher.a("android.permission.POST_NOTIFICATIONS");
  }
}
