// Stand-in for the Play services task library's static helpers.
package common;

import tasks.TaskResult;
import tasks.TaskSource;

public final class TaskUtils {
  private TaskUtils() {}

  public static TaskResult failedTask(Exception error) {
    TaskSource source = new TaskSource();
    source.trySetException(error);
    return source.task;
  }
}
