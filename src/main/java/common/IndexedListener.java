package common;

import app.bridge.WebBridge;

import com.google.android.gms.internal.measurement.J1_2;

import tasks.CompleteListener;
import tasks.TaskResult;

/** Mode 6 (the only one): once the review request succeeded, launches the review flow. */
public final class IndexedListener implements CompleteListener {
  private final WebBridge bridge;
  private final J1_2 executor;

  public IndexedListener(WebBridge bridge, int mode, J1_2 executor) {
    this.bridge = bridge;
    this.executor = executor;
  }

  @Override
  public void onComplete(TaskResult task) {
    if (task.isSuccessful()) {
      executor.l.launchReviewFlow(bridge.activity, task.getResult());
    }
  }
}
