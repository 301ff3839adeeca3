// Stand-in for the Play services task library: a result that completes once and tells its
// listeners on the main thread.
package tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TaskResult {
  private final List<CompleteListener> listeners = new ArrayList<>();
  private boolean complete;
  private Object result;
  private Exception exception;

  public synchronized boolean isSuccessful() {
    return complete && exception == null;
  }

  public synchronized Object getResult() {
    // This is null when the task is incomplete or failed, where the Play services getResult
    // throws.
    return result;
  }

  public TaskResult addCompleteListener(CompleteListener listener) {
    synchronized (this) {
      if (!complete) {
        listeners.add(listener);
        return this;
      }
    }
    post(listener);
    return this;
  }

  /** The activity is the caller's scope; the listener is told on the main thread. */
  public TaskResult whenDone(Activity activity, CompleteListener listener) {
    // The activity is unused, whereas Play services drop the listener once that activity stops.
    return addCompleteListener(listener);
  }

  synchronized boolean complete(Object value, Exception error) {
    if (complete) {
      return false;
    }
    complete = true;
    result = value;
    exception = error;
    for (CompleteListener listener : listeners) {
      post(listener);
    }
    listeners.clear();
    return true;
  }

  private void post(CompleteListener listener) {
    new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
  }
}
