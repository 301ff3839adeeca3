/*
 * Runnable that asks for the notification-posting permission through the given launcher. The mode
 * argument is not kept, so every instance does the same thing.
 */
package common;

import androidx.activity.result.ActivityResultLauncher;

/** Mode 9 (the only one): asks for the notification permission through the launcher. */
public final class IndexedAction implements Runnable {
  private final ActivityResultLauncher launcher;

  public IndexedAction(int mode, ActivityResultLauncher launcher) {
    this.launcher = launcher;
  }

  @Override
  public void run() {
    launcher.launch("android.permission.POST_NOTIFICATIONS");
  }
}
