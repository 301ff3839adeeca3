package core;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinevo.controller.MainActivity;

/** Hands every link to the activity's deep-link handling, marks page starts and reports main-frame load errors. */
public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true stops the web view from loading the link itself. Going by BrowsingTest,
        // the activity returns false for its own host and for Apple sign-in, and true for links it
        // opens outside or asks about.
        return activity.handleDeepLink(request.getUrl());
    }

    /** Each page load runs the page-done work once more (MainWebChromeClient.onProgressChanged). */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.musicReady = true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failures of sub-frame and other secondary requests are ignored, so only a failure of the
        // page itself raises the error screen.
        if (request.isForMainFrame()) {
            activity.showError(String.valueOf(error.getDescription()));
        }
    }
}
