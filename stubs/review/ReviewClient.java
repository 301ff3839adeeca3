// Stand-in for the in-app review manager: there is a connector only when the store app
// (com.android.vending) is installed; the review flow is the stand-in ReviewActivity.
package review;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import service.PlayLogger;
import service.ServiceConnector;
import tasks.TaskResult;
import tasks.TaskSource;

public final class ReviewClient {
  public static final PlayLogger logger = new PlayLogger("ReviewService");
  public final String packageName;
  public final ServiceConnector connector;

  public ReviewClient(Context context) {
    packageName = context.getPackageName();
    ServiceConnector found = null;
    try {
      context.getPackageManager().getPackageInfo("com.android.vending", 0);
      found = new ServiceConnector(logger);
    } catch (PackageManager.NameNotFoundException ignored) {
      // No store app: requests fail at once.
    }
    connector = found;
  }

  /** Starts the flow the review information (an intent) names; the task completes at once. */
  public TaskResult launchReviewFlow(Activity activity, Object reviewInfo) {
    activity.startActivity((Intent) reviewInfo);
    TaskSource done = new TaskSource();
    done.trySetResult(null);
    return done.task;
  }
}
