// The permission launcher's callback: the result needs nothing more.
package loginconfig;

import androidx.activity.result.b_2;

public final class EmptyResultCallback implements b_2 {
  public final int mode;

  public EmptyResultCallback(int mode) {
    this.mode = mode;
  }

  @Override
  public void i(Object result) {}
}
