// Stand-in for AndroidX Activity: the callback given an activity's result.
package androidx.activity.result;

public interface ActivityResultCallback<T> {
  void onActivityResult(T result);
}
