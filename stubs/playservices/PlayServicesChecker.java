// Stand-in for the Play services availability check: reads the installed com.google.android.gms
// package through PackageManager; makeAvailable only asks the user in a plain dialog.
package playservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import tasks.TaskResult;
import tasks.TaskSource;

public final class PlayServicesChecker {
  public static final PlayServicesChecker instance = new PlayServicesChecker();

  /** 0 when usable, 1 when missing, 2 when older than the required version. */
  @SuppressWarnings("deprecation") // versionCode: getLongVersionCode needs API 28, minSdk is 21
  public int availabilityCode(Context context, int requiredVersion) {
    try {
      // Only 0, 1 and 2 come back, whereas GoogleApiAvailability also reports 3 for disabled and 9
      // for invalid Play services.
      int version = context.getPackageManager()
          .getPackageInfo("com.google.android.gms", 0).versionCode;
      return version >= requiredVersion ? 0 : 2;
    } catch (PackageManager.NameNotFoundException e) {
      return 1;
    }
  }

  /** Completes when the dialog is closed: successful only if Play services are usable by then. */
  public TaskResult makeAvailable(Activity activity) {
    TaskSource source = new TaskSource();
    new AlertDialog.Builder(activity)
        .setMessage("This app needs Google Play services. Install or update them, then come back.")
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener(dialog -> {
          if (availabilityCode(activity, PlayServicesVersion.requiredVersion) == 0) {
            source.trySetResult(null);
          } else {
            source.trySetException(new IllegalStateException("Google Play services unavailable"));
          }
        })
        .show();
    return source.task;
  }
}
