/*
 * Stops pull-to-refresh from starting on presses near the top of the view. A press within 30 dp of
 * the top disables the refresh layout, and each release enables it again and focuses the view.
 * Returning false leaves every event to the view's normal handling.
 */
package app.bridge;

import android.view.MotionEvent;
import android.view.View;

import com.brinevo.controller.MainActivity;

public final class SwipeRefreshTouchListener implements View.OnTouchListener {

    public final MainActivity activity;

    public SwipeRefreshTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        MainActivity activity = this.activity;
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                activity.refreshLayout.setEnabled(true);
                if (!view.hasFocus()) {
                    view.requestFocus();
                }
            }
        } else {
            // Pixels are divided by density to give dp. At density 3, a y of 75 px is 25 dp, which
            // is below 30, so refresh is disabled. A y of 120 px is 40 dp, which leaves refresh as
            // it is.
            if ((motionEvent.getY() / activity.getResources().getDisplayMetrics().density) < 30.0f) {
                activity.refreshLayout.setEnabled(false);
            }
        }
        return false;
    }
}
