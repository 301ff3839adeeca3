/*
 * Chrome client for the main WebView that drives the activity's page-finished sequence and its
 * full-screen video. When a page reaches 100 percent while musicReady is set, it does four things:
 * it stops the refresh spinner, runs page scripts whose answers return through UpdateCheckCallback
 * and LastUrlCallback, posts any pending notification token, and fades the WebView in. Purchases
 * are restored after the first load and after a finished login redirect. Full-screen views are
 * added over the decor view and faded in through ViewRunnable and out through
 * IndexedAnimatorListener. File uploads go through a chooser whose result MainActivityCallback
 * mode 2 delivers.
 */
package app.bridge;

import anim.IndexedAnimatorListener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.firebase.messaging.FirebaseMessaging;
import com.brinevo.controller.MainActivity;
import com.brinevo.controller.R;

import dispatch.DispatchRunnable;

import listeners.IndexedTaskListener;

import tasks.TaskSource;

import java.util.List;

public final class MainWebChromeClient extends WebChromeClient {

    /**
     * The full-screen view currently shown, or null when none is shown. While it is non-null, a
     * new show request hides it instead.
     */
    public final MainActivity activity;
    public View customView;
    /**
     * Callback received together with the custom view, kept alongside it.
     */
    public CustomViewCallback customViewCallback;
    /**
     * Orientation and system UI flags that were in effect when the full-screen view was shown,
     * captured before the flags are overwritten.
     */
    public int requestedOrientation;
    public int systemUiVisibility;

    public MainWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        Bitmap defaultVideoPoster = super.getDefaultVideoPoster();
        // A black square poster is drawn only when the platform supplies none.
        if (defaultVideoPoster == null) {
            MainActivity activity = this.activity;
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            // The icon is 10 percent of the screen width and centred. On a 1080 px wide screen it
            // is 108 px, and the offset is (1080 - 108) / 2 = 486 px on both axes.
            int iconSize = (width * 10) / 100;
            int offset = (width - iconSize) / 2;
            Bitmap icon = BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), R.drawable.video_poster_icon);
            // Square bitmap of width by width pixels, in the icon's pixel config.
            defaultVideoPoster = Bitmap.createBitmap(width, width, icon.getConfig());
            Canvas canvas = new Canvas(defaultVideoPoster);
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(
                    icon,
                    null,
                    new RectF(offset, offset, offset + iconSize, offset + iconSize),
                    null);
        }
        return defaultVideoPoster;
    }

    @Override
    public final void onHideCustomView() {
        if (this.customView == null) {
            return;
        }
        // Only the fade-out starts here, and IndexedAnimatorListener mode 1 receives the animation
        // events. With no custom view shown, the call does nothing.
        this.customView
                .animate()
                .alpha(0.0f)
                .setDuration(600L)
                .setListener(new IndexedAnimatorListener(1, this));
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        // Everything runs only on the 100 percent callback, and only once per armed load, because
        // musicReady is cleared at once.
        if (newProgress == 100) {
            MainActivity activity = this.activity;
            // The whole sequence is skipped while an error screen is shown.
            if (activity.musicReady && !activity.errorShown) {
                activity.musicReady = false;
                activity.refreshLayout.setRefreshing(false);
                if (activity.webView.getUrl() != null) {
                    Uri pageUri = Uri.parse(activity.webView.getUrl());
                    List<String> pathSegments = pageUri.getPathSegments();
                    // musicPlaying ends up true only when the page host equals the site host,
                    // ignoring case.
                    activity.musicPlaying = false;
                    if (pageUri.getHost() != null
                            && pageUri.getHost().equalsIgnoreCase(activity.getString(R.string.site_host))) {
                        activity.musicPlaying = true;
                        // The engine probe runs only on the first load. It returns true when new
                        // Function can compile an arrow function with a default parameter and a
                        // let, and false on any exception. A false answer opens the update screen.
                        if (activity.loading) {
                            activity.webView.evaluateJavascript(
                                    "(function () {try {return !!new Function('return ((x = true) => {let y = true; return x && y;})();')();} catch (e) {return false;}})();",
                                    new UpdateCheckCallback(this, 0));
                        }
                        // Returns lastPageSeenUpdated, or the string 'undefined' when the page
                        // does not define it. LastUrlCallback records the page only for a true
                        // answer.
                        activity.webView.evaluateJavascript(
                                "(function () {return typeof lastPageSeenUpdated !== 'undefined' ? lastPageSeenUpdated : 'undefined';})();",
                                new LastUrlCallback(this, pathSegments, pageUri));
                        // Compares the fixed number 75 with the page's appMinVersionCode. A false
                        // answer opens the required-update screen, while a missing variable
                        // returns 'undefined' and is ignored.
                        activity.webView.evaluateJavascript(
                                "(function () {return typeof appMinVersionCode !== 'undefined' ? 75 >= appMinVersionCode : 'undefined';})();",
                                new UpdateCheckCallback(this, 1));
                        // The token is posted to the site's set_notification_token path through
                        // the page's $.post helper. Success calls
                        // FCAndroidApp.onNotificationTokenSetResponseCallback with data.validated,
                        // and failure calls it with false.
                        if (activity.pendingNotificationToken != null) {
                            activity.webView.evaluateJavascript(
                                    "(function () {$.post(\""
                                            + "https://"
                                            + activity.getString(R.string.site_host)
                                            + "/"
                                            + activity.siteSlug
                                            + "/set_notification_token\",{\"token\": \""
                                            + activity.pendingNotificationToken
                                            + "\"},function (data) {FCAndroidApp.onNotificationTokenSetResponseCallback(data.validated);}).fail(function () {FCAndroidApp.onNotificationTokenSetResponseCallback(false);});})();",
                                    null);
                        }
                    }
                }
                // After the first load finishes, loading is cleared, ViewRunnable mode 0 fades the
                // WebView in one second later, and purchases are restored.
                if (activity.loading && !activity.errorShown) {
                    activity.loading = false;
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new ViewRunnable(this, 0), 1000L);
                    activity.restorePurchase();
                }
                // Detects a finished login. The original URL must be on the site host and differ
                // from the final URL, and its second path segment must be login, facebook_login,
                // google_login or apple_login. For example, slug/login redirected to slug/home
                // matches, while a slug/login page with no redirect does not, because the two URLs
                // are equal.
                if (activity.webView.getOriginalUrl() != null) {
                    Uri originalUri = Uri.parse(activity.webView.getOriginalUrl());
                    List<String> loginPathSegments = originalUri.getPathSegments();
                    if (originalUri.getHost() != null
                            && originalUri.getHost().equalsIgnoreCase(activity.getString(R.string.site_host))
                            && !activity.webView
                                    .getOriginalUrl()
                                    .equalsIgnoreCase(activity.webView.getUrl())
                            && loginPathSegments.size() >= 2
                            && (loginPathSegments
                                            .get(1)
                                            .equalsIgnoreCase("login")
                                    || loginPathSegments
                                            .get(1)
                                            .equalsIgnoreCase("facebook_login")
                                    || loginPathSegments
                                            .get(1)
                                            .equalsIgnoreCase("google_login")
                                    || loginPathSegments
                                            .get(1)
                                            .equalsIgnoreCase("apple_login"))) {
                        activity.restorePurchase();
                        // A token is requested only when none is pending and auto-init is enabled;
                        // the result arrives through IndexedTaskListener.
                        if (activity.pendingNotificationToken == null
                                && FirebaseMessaging.getInstance().autoInit.isEnabled()) {
                            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                            TaskSource taskSource = new TaskSource();
                            // DispatchRunnable mode 4 runs on the messaging init executor and is
                            // handed taskSource. The listener is attached to that source's task.
                            messaging.initExecutor.execute(new DispatchRunnable(messaging, 4, taskSource));
                            taskSource.task.addCompleteListener(new IndexedTaskListener(6, this));
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // A show request while a view is already displayed starts hiding the current view, and the
        // new view is not added.
        if (this.customView != null) {
            onHideCustomView();
            return;
        }
        MainActivity activity = this.activity;
        activity.navigationLocked = true;
        this.customView = view;
        // The view starts fully transparent. 200 ms after it is added, ViewRunnable mode 1 fades
        // it to opaque over 400 ms.
        view.setAlpha(0.0f);
        FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView();
        this.systemUiVisibility = frameLayout.getSystemUiVisibility();
        this.requestedOrientation = activity.getRequestedOrientation();
        this.customViewCallback = customViewCallback;
        frameLayout.addView(
                this.customView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.setSystemUiVisibility(3846);
        new Handler(Looper.getMainLooper()).postDelayed(new ViewRunnable(this, 1), 200L);
    }

    @Override
    public final boolean onShowFileChooser(
            WebView webView,
            ValueCallback valueCallback,
            FileChooserParams fileChooserParams) {
        MainActivity activity = this.activity;
        // Any earlier pending upload is answered with null first so its page is not left waiting,
        // and then the new callback replaces it. MainActivityCallback mode 2 later answers and
        // clears it.
        ValueCallback previousCallback = activity.uploadCallback;
        if (previousCallback != null) {
            previousCallback.onReceiveValue(null);
        }
        activity.uploadCallback = valueCallback;
        // Accepts any openable file type. The chooser wraps this intent with an empty list of
        // initial intents.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        Intent chooserIntent = new Intent();
        chooserIntent.setAction("android.intent.action.CHOOSER");
        chooserIntent.putExtra("android.intent.extra.INTENT", intent);
        chooserIntent.putExtra("android.intent.extra.TITLE", "File Chooser");
        chooserIntent.putExtra(
                "android.intent.extra.INITIAL_INTENTS", new Intent[0]);
        activity.activityLauncher.launch(chooserIntent);
        // Returning true tells the WebView that the app will answer valueCallback.
        return true;
    }
}
