/*
 * Delayed step posted by MainWebChromeClient. Mode 0 fades the activity's WebView in after the
 * first page load, and any other mode fades the full-screen view to opaque over 400 ms, which
 * needs customView to be set when it runs.
 */
package app.bridge;

import com.brinevo.controller.MainActivity;

public final class ViewRunnable implements Runnable {

    public final int mode;
    public final MainWebChromeClient client;

    public ViewRunnable(MainWebChromeClient client, int mode) {
        this.mode = mode;
        this.client = client;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MainActivity.fadeInWebView(this.client.activity);
                break;
            default:
                this.client.customView.animate().alpha(1.0f).setDuration(400L);
                break;
        }
    }
}
