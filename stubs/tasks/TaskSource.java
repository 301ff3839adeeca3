// Stand-in for the Play services task library: the producer side of a TaskResult.
package tasks;

public class TaskSource {
  public final TaskResult task = new TaskResult();

  public boolean trySetResult(Object value) {
    return task.complete(value, null);
  }

  public boolean trySetException(Exception error) {
    return task.complete(null, error);
  }
}
