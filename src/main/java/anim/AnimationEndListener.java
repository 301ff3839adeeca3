/*
 * Ends the page fade-in. When the animator it listens to finishes, the activity's loading
 * indicator loses its running animation and leaves the layout.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.brinevo.controller.MainActivity;

/** Mode 2: when the web view has faded in, the spinner stops and hides. */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final MainActivity activity;

    public AnimationEndListener(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the animation first leaves getAnimation returning null, which the page-done
        // test checks after the fade.
        activity.loadingIndicator.clearAnimation();
        activity.loadingIndicator.setVisibility(View.GONE);
    }
}
