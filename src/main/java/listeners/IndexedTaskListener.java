/*
 * Completion listener for the messaging-token task. It compares the result with the token saved in
 * prefs and stores a differing one in pendingNotificationToken, while a failed task changes
 * nothing.
 */
package listeners;

import app.bridge.MainWebChromeClient;
import app.bridge.WebBridge;

import com.brinevo.controller.MainActivity;

import tasks.CompleteListener;
import tasks.TaskResult;

/**
 * Mode 6 (the only one): a messaging token that differs from the saved one becomes the pending
 * token, which the next page load on the host posts. The owner is a bridge or chrome client.
 */
public final class IndexedTaskListener implements CompleteListener {
  private final Object owner;

  public IndexedTaskListener(int mode, Object owner) {
    this.owner = owner;
  }

  @Override
  public void onComplete(TaskResult task) {
    if (!task.isSuccessful()) {
      return;
    }
    // Either owner type leads to the same MainActivity. Any owner that is not a WebBridge is cast
    // to MainWebChromeClient.
    MainActivity activity = owner instanceof WebBridge
        ? ((WebBridge) owner).activity
        : ((MainWebChromeClient) owner).activity;
    String token = (String) task.getResult();
    if (!token.equals(activity.prefs.getString("com.brinevo.NOTIFICATION_TOKEN_KEY", null))) {
      activity.pendingNotificationToken = token;
    }
  }
}
