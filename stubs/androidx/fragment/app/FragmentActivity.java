// Stand-in for the fragment library's FragmentActivity: a platform Activity.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
  /** Prepares the options menu again. */
  public void invalidateMenu() {
    invalidateOptionsMenu();
  }
}
