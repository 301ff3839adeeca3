// Stand-in for the AndroidX compat activity: result launchers on the platform Activity.
package ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Window;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import java.util.ArrayList;
import java.util.List;

public class CompatActivity extends Activity {
  /** Request codes of launchers start here, clear of the codes that libraries use. */
  private static final int FIRST_REQUEST_CODE = 0x100;

  private final List<ActivityResultLauncher> launchers = new ArrayList<>();

  public Window compatDelegate() {
    return getWindow();
  }

  public ActivityResultLauncher registerForResult(
      ActivityResultCallback<Object> callback, ActivityResultContract contract) {
    ActivityResultLauncher launcher =
        new ActivityResultLauncher(this, FIRST_REQUEST_CODE + launchers.size(), contract, callback);
    launchers.add(launcher);
    return launcher;
  }

  private ActivityResultLauncher launcherFor(int requestCode) {
    int index = requestCode - FIRST_REQUEST_CODE;
    return index >= 0 && index < launchers.size() ? launchers.get(index) : null;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    ActivityResultLauncher launcher = launcherFor(requestCode);
    if (launcher != null) {
      // The raw ActivityResult is handed over, whereas AndroidX passes the contract's parseResult
      // output.
      launcher.callback.onActivityResult(new ActivityResult(resultCode, data));
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    ActivityResultLauncher launcher = launcherFor(requestCode);
    if (launcher != null) {
      // This is always a Boolean from the first grant, whereas AndroidX has the contract parse the
      // result.
      launcher.callback.onActivityResult(
          grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
  }
}
