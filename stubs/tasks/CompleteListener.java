// Stand-in for the Play services task library: listener told when a task completes.
package tasks;

public interface CompleteListener {
  void onComplete(TaskResult task);
}
