/*
 * Positive-button handler for a dialog raised through WebBridge. Pressing it reloads the
 * activity's web view, and the button index and the mode play no part.
 */
package app.bridge;

import android.content.DialogInterface;

/** Mode 0: the "not available in the app" dialog's positive button reloads the page. */
public final class BridgeClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final WebBridge bridge;

    public BridgeClickListener(int mode, WebBridge bridge) {
        this.mode = mode;
        this.bridge = bridge;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        bridge.activity.webView.reload();
    }
}
