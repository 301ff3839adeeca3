/*
 * Undoes a full-screen view once its fade-out ends. The view leaves the decor view, and the window
 * flags and orientation that MainWebChromeClient kept when showing it are put back. The page's
 * callback is told the view is hidden, and navigation is unlocked.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

import app.bridge.MainWebChromeClient;

/**
 * Mode 1: when the full-screen view has faded out, it leaves the window, the system UI flags and
 * orientation kept when it was shown come back, and navigation is unlocked.
 */
public final class IndexedAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final MainWebChromeClient client;

    public IndexedAnimatorListener(int mode, MainWebChromeClient client) {
        this.mode = mode;
        this.client = client;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        FrameLayout decorView = (FrameLayout) client.activity.getWindow().getDecorView();
        decorView.removeView(client.customView);
        decorView.setSystemUiVisibility(client.systemUiVisibility);
        // This restores the orientation saved at show time, so a change made while in full screen
        // is undone: the test requests 0 while showing and reads 1 back.
        client.activity.setRequestedOrientation(client.requestedOrientation);
        client.customViewCallback.onCustomViewHidden();
        client.customView = null;
        client.activity.navigationLocked = false;
    }
}
