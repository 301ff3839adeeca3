/*
 * Holds its target as Object. In mode 10 the ComponentHolder's value is cast to MainActivity and
 * its page is reloaded, while any other mode does nothing.
 */
package runnables;

import app.messaging.ComponentHolder;
import com.brinevo.controller.MainActivity;

// Mode 10: Google sign-in cancelled, reload the web view of the MainActivity held by the ComponentHolder.
public class SingleBoundRunnable implements Runnable {
    private final int mode;
    private final Object holder;

    public SingleBoundRunnable(int mode, Object holder) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (mode == 10) {
            ((MainActivity) ((ComponentHolder) holder).getValue()).webView.reload();
        }
    }
}
