/*
 * A runnable whose mode picks the job and whose target and arg are cast to match. Mode 9 enables a
 * component without killing the app, mode 10 hands arg to MainActivity.runWithBillingClient, and
 * mode 12 loads the facebook_login path with the access token. Other modes do nothing.
 * loadSitePath is shared with DoubleBoundRunnable.
 */
package tasks;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.net.Uri;
import com.brinevo.controller.MainActivity;
import com.brinevo.controller.R;
import sdkutil.AccessToken;

public class DelayedTask implements Runnable {
    private final Object target;
    private final int mode;
    private final Object arg;

    public DelayedTask(Object target, int mode, Object arg) {
        this.target = target;
        this.mode = mode;
        this.arg = arg;
    }

    // Loads https://<host>/<siteSlug>/<path>?<param>=<value>, e.g. to hand a sign-in token to the site.
    public static void loadSitePath(MainActivity activity, String path, String param, String value) {
        activity.webView.loadUrl("https://" + activity.getString(R.string.site_host) + "/" + activity.siteSlug
                + "/" + path + "?" + param + "=" + Uri.encode(value));
    }

    @Override
    public void run() {
        switch (mode) {
            case 9:
                ((PackageManager) target).setComponentEnabledSetting((ComponentName) arg,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                break;
            case 10:
                ((MainActivity) target).runWithBillingClient((Runnable) arg);
                break;
            case 12:
                loadSitePath((MainActivity) target, "facebook_login", "access_token", ((AccessToken) arg).token);
                break;
        }
    }
}
