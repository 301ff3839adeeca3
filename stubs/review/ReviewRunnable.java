// Stand-in for the in-app review request: mode 0 answers with the review information (an
// intent for ReviewActivity); mode 1 runs the request given as the third argument.
package review;

import android.content.Intent;

import tasks.TaskSource;

public final class ReviewRunnable implements Runnable {
  private final Object target;
  private final TaskSource source;
  private final Object arg;
  private final int mode;

  public ReviewRunnable(Object target, TaskSource source, Object arg, int mode) {
    this.target = target;
    this.source = source;
    this.arg = arg;
    this.mode = mode;
  }

  @Override
  public void run() {
    if (mode == 1) {
      ((Runnable) arg).run();
    } else {
      String packageName = ((ReviewClient) target).packageName;
      source.trySetResult(new Intent().setClassName(packageName, ReviewActivity.class.getName()));
    }
  }
}
