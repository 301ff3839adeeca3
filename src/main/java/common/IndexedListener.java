/*
 * Second step of the in-app review. When the review request task succeeds, its result and the
 * activity go to the ReviewClient held by the ConnectionListener, and a failed task is dropped.
 */
package common;

import app.bridge.WebBridge;

import com.google.android.gms.internal.measurement.ConnectionListener;

import tasks.CompleteListener;
import tasks.TaskResult;

/** Mode 6 (the only one): once the review request succeeded, launches the review flow. */
public final class IndexedListener implements CompleteListener {
  private final WebBridge bridge;
  private final ConnectionListener reviewHolder;

  public IndexedListener(WebBridge bridge, int mode, ConnectionListener reviewHolder) {
    this.bridge = bridge;
    this.reviewHolder = reviewHolder;
  }

  @Override
  public void onComplete(TaskResult task) {
    if (task.isSuccessful()) {
      reviewHolder.reviewClient.launchReviewFlow(bridge.activity, task.getResult());
    }
  }
}
