/*
 * Runs one of two jobs chosen by mode, casting target and arg to match. Any mode other than 13
 * blocks on the FirebaseMessaging token, which rules out the main thread, and hands the token to
 * the TaskSource.
 */
package dispatch;

import com.android.billingclient.api.Purchase;
import com.brinevo.controller.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import tasks.TaskSource;

/** Mode 13: handles a purchase on the activity; mode 4: completes the source with the token. */
public final class DispatchRunnable implements Runnable {
  private final Object target;
  private final int mode;
  private final Object arg;

  public DispatchRunnable(Object target, int mode, Object arg) {
    this.target = target;
    this.mode = mode;
    this.arg = arg;
  }

  @Override
  public void run() {
    if (mode == 13) {
      ((MainActivity) target).handlePurchase((Purchase) arg);
    } else {
      ((TaskSource) arg).trySetResult(((FirebaseMessaging) target).blockingGetToken());
    }
  }
}
