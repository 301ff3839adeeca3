// Stand-in for the AndroidX compat activity: result launchers on the platform Activity.
package ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Window;
import androidx.activity.result.a_2;
import androidx.activity.result.b_2;
import androidx.activity.result.d;
import androidx.fragment.app.H_2;
import java.util.ArrayList;
import java.util.List;

public class CompatActivity extends Activity {
  /** Request codes of launchers start here, clear of the codes that libraries use. */
  private static final int FIRST_REQUEST_CODE = 0x100;

  private final List<d> launchers = new ArrayList<>();

  public Window compatDelegate() {
    return getWindow();
  }

  public d registerForResult(b_2 callback, H_2 contract) {
    d launcher = new d(this, FIRST_REQUEST_CODE + launchers.size(), contract, callback);
    launchers.add(launcher);
    return launcher;
  }

  private d launcherFor(int requestCode) {
    int index = requestCode - FIRST_REQUEST_CODE;
    return index >= 0 && index < launchers.size() ? launchers.get(index) : null;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    d launcher = launcherFor(requestCode);
    if (launcher != null) {
      launcher.callback.i(new a_2(resultCode, data));
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    d launcher = launcherFor(requestCode);
    if (launcher != null) {
      launcher.callback.i(
          grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
  }
}
