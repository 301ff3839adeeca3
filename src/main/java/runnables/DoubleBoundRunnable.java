/*
 * Runnable whose fields are typed Object and cast at run time. Only mode 11 acts, passing the id
 * token as the id_token parameter of the site's google_login path; other modes do nothing.
 */
package runnables;

import com.brinevo.controller.MainActivity;
import tasks.DelayedTask;

// Mode 11: hands the Google id token to the site in the MainActivity.
public class DoubleBoundRunnable implements Runnable {
    private final int mode;
    private final Object activity;
    private final Object idToken;

    public DoubleBoundRunnable(int mode, Object activity, Object idToken) {
        this.mode = mode;
        this.activity = activity;
        this.idToken = idToken;
    }

    @Override
    public void run() {
        if (mode == 11) {
            DelayedTask.loadSitePath((MainActivity) activity, "google_login", "id_token", (String) idToken);
        }
    }
}
