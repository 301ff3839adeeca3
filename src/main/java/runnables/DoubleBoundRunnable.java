package runnables;

import com.brinevo.controller.MainActivity;
import tasks.DelayedTask;

// Mode 11: hands the Google id token b to the site in MainActivity a.
public class DoubleBoundRunnable implements Runnable {
    private final int mode;
    private final Object a;
    private final Object b;

    public DoubleBoundRunnable(int mode, Object a, Object b) {
        this.mode = mode;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (mode == 11) {
            DelayedTask.loadSitePath((MainActivity) a, "google_login", "id_token", (String) b);
        }
    }
}
