// The permission launcher's callback: the result needs nothing more.
package loginconfig;

import androidx.activity.result.ActivityResultCallback;

public final class EmptyResultCallback implements ActivityResultCallback<Object> {
  public final int mode;

  /**
   * The mode is stored in a public field, but nothing in this class reads it.
   */
  public EmptyResultCallback(int mode) {
    this.mode = mode;
  }

  @Override
  public void onActivityResult(Object result) {}
}
