/*
 * Dialog button handler that reads its target and payload by type according to the mode. Mode 0
 * treats them as the activity and a Uri, and opens that Uri as an external URL string. Any other
 * mode treats them as a WebBridge and a String, cancels the dialog first and then starts buying
 * that element.
 */
package app.bridge;

import android.content.DialogInterface;
import android.net.Uri;

import com.brinevo.controller.MainActivity;

public final class ClickActionListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Object target;
    public final Comparable payload;

    public ClickActionListener(Object target, Comparable payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Comparable payload = this.payload;
        Object target = this.target;
        switch (this.mode) {
            case 0:
                MainActivity activity = (MainActivity) target;
                activity.openExternalUrl(((Uri) payload).toString());
                break;
            default:
                WebBridge webBridge = (WebBridge) target;
                webBridge.getClass();
                dialogInterface.cancel();
                webBridge.buyElement((String) payload);
                break;
        }
    }
}
