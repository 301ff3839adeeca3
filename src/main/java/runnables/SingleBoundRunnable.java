package runnables;

import app.messaging.ComponentHolder;
import com.brinevo.controller.MainActivity;

// Mode 10: Google sign-in cancelled, reload the web view of the MainActivity held by ComponentHolder a.
public class SingleBoundRunnable implements Runnable {
    private final int mode;
    private final Object a;

    public SingleBoundRunnable(int mode, Object a) {
        this.mode = mode;
        this.a = a;
    }

    @Override
    public void run() {
        if (mode == 10) {
            ((MainActivity) ((ComponentHolder) a).getValue()).webView.reload();
        }
    }
}
