/*
 * When the dialog is dismissed, posts ProductQueryRunnable mode 2 to the UI thread, which reloads
 * the activity's WebView. Dismissal by any route, including cancel, triggers this.
 */
package app.bridge;

import android.content.DialogInterface;

import com.brinevo.controller.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final MainActivity activity;

    public DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        MainActivity activity = this.activity;

        activity.runOnUiThread(new ProductQueryRunnable(activity, 2));
    }
}
