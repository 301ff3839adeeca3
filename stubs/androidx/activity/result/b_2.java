// Stand-in for the AndroidX activity-result library: the callback a launcher delivers to.
package androidx.activity.result;

public interface b_2 {
  void i(Object result);
}
