/*
 * Receives the answers of the page checks started in MainWebChromeClient, and opens UpdateActivity
 * through the activity's update launcher when a check fails. Mode 0 handles the script-engine
 * probe and asks for a browser or WebView update. Any other mode handles the minimum app version
 * check. Both set errorShown before launching, so only one update screen opens until
 * MainActivityCallback mode 3 clears the flag.
 */
package app.bridge;

import android.content.Intent;
import android.os.Build;
import android.webkit.ValueCallback;

import com.brinevo.controller.MainActivity;
import com.brinevo.controller.R;
import com.brinevo.controller.UpdateActivity;

public final class UpdateCheckCallback implements ValueCallback {

    public final int mode;
    public final MainWebChromeClient chromeClient;

    public UpdateCheckCallback(MainWebChromeClient chromeClient, int mode) {
        this.mode = mode;
        this.chromeClient = chromeClient;
    }

    @Override
    public final void onReceiveValue(Object obj) {

        int mode = this.mode;
        String result = (String) obj;
        switch (mode) {
            case 0:
                MainWebChromeClient mainWebChromeClient = this.chromeClient;
                // Any answer other than JSON true fails, including the false the probe returns
                // when compilation throws.
                if (!result.equalsIgnoreCase("true")) {
                    MainActivity activity = mainWebChromeClient.activity;
                    if (!activity.errorShown) {
                        activity.errorShown = true;
                        int sdkVersion = Build.VERSION.SDK_INT;
                        String appId;
                        String description;
                        // From Android N on, the prompt targets the browser package with its own
                        // description. Below N, it targets the system WebView package.
                        if (sdkVersion >= Build.VERSION_CODES.N) {
                            description = activity.getString(R.string.update_chrome);
                            appId = "com.android.chrome";
                        } else {
                            description = activity.getString(R.string.update_webview);
                            appId = "com.google.android.webview";
                        }
                        Intent intent = new Intent(activity, UpdateActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("com.brinevo.UPDATE_DESCRIPTION", description);
                        intent.putExtra("com.brinevo.UPDATE_APP_ID", appId);
                        activity.updateLauncher.launch(intent);
                    }
                }
                break;
            default:
                MainActivity activity = this.chromeClient.activity;
                // The answer is JSON. True passes, and the quoted undefined string means the page
                // sets no minimum and is ignored. Anything else, such as false, opens the
                // required-update screen.
                if (!activity.errorShown
                        && !result.equalsIgnoreCase("\"undefined\"")
                        && !result.equalsIgnoreCase("true")) {
                    activity.errorShown = true;
                    Intent intent = new Intent(activity, UpdateActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra(
                            "com.brinevo.UPDATE_DESCRIPTION",
                            activity.getString(R.string.update_app_required) + "\n(3.0.10)");
                    // The app id extra is added only when the activity is initialized. Otherwise
                    // UpdateActivity receives only the description.
                    if (activity.initialized) {
                        intent.putExtra("com.brinevo.UPDATE_APP_ID", "com.brinevo");
                    }
                    activity.updateLauncher.launch(intent);
                }
                break;
        }
    }
}
