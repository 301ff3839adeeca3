/*
 * Handles the answer of the page script that reads lastPageSeenUpdated. Only when no error screen
 * is up and the answer is true does it record the page: the first path segment becomes the
 * activity's siteSlug, and the full URI is saved in shared preferences under the last-URL key.
 */
package app.bridge;

import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.brinevo.controller.MainActivity;

import java.util.List;

public final class LastUrlCallback implements ValueCallback {

    public final MainWebChromeClient client;
    public final List pathSegments;
    public final Uri uri;

    public LastUrlCallback(MainWebChromeClient client, List pathSegments, Uri uri) {
        this.client = client;
        this.pathSegments = pathSegments;
        this.uri = uri;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String result = (String) obj;
        MainActivity activity = this.client.activity;
        // evaluateJavascript delivers results as JSON text. A boolean true arrives as true, while
        // the script's fallback string arrives in quotes and never matches here.
        if (!activity.errorShown && result.equalsIgnoreCase("true")) {
            List list = this.pathSegments;
            if (!list.isEmpty()) {
                activity.siteSlug = (String) list.get(0);
            }
            SharedPreferences.Editor edit = activity.prefs.edit();
            edit.putString("com.brinevo.LAST_URL_KEY", uri.toString());
            edit.apply();
        }
    }
}
