// Stand-in for AndroidX Activity: a launcher registered on a CompatActivity for one contract.
package androidx.activity.result;

import android.content.Intent;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import ui.CompatActivity;

public final class ActivityResultLauncher {
  public final CompatActivity activity;
  public final int requestCode;
  public final ActivityResultContract contract;
  public final ActivityResultCallback<Object> callback;

  public ActivityResultLauncher(
      CompatActivity activity,
      int requestCode,
      ActivityResultContract contract,
      ActivityResultCallback<Object> callback) {
    this.activity = activity;
    this.requestCode = requestCode;
    this.contract = contract;
    this.callback = callback;
  }

  /** Launches the contract with the input: an Intent to start, or a permission name to ask. */
  public void launch(Object input) {
    // Calls the activity's own requestPermissions or startActivityForResult with this fixed
    // request code, unlike AndroidX, which routes launches through the ActivityResultRegistry.
    if (contract instanceof ActivityResultContracts.RequestPermission) {
      activity.requestPermissions(new String[] {(String) input}, requestCode);
    } else {
      activity.startActivityForResult((Intent) input, requestCode);
    }
  }
}
