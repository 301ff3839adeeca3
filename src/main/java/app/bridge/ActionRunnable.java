/*
 * Runs one action on the activity held by the given WebBridge, with the action picked by the mode
 * fixed at construction. The actions are: reload the page, send the view to the login page, fade
 * the WebView in now or after a delay, print the current page, or, for any unlisted mode, show a
 * cancelable product-not-available dialog. The delayed modes post a new ActionRunnable with
 * another mode to the main looper. Mode 1 leads to mode 4 after one second, and mode 5 leads to
 * mode 3 after two seconds.
 */
package app.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;

import com.brinevo.controller.MainActivity;
import com.brinevo.controller.R;

import ui.DialogParams;

import dialogs.DialogBuilder;

public final class ActionRunnable implements Runnable {

    /**
     * Picks the branch in run(). Values 0 to 7 have their own cases, and every other value shows
     * the dialog.
     */
    public final int mode;
    public final WebBridge owner;

    public ActionRunnable(WebBridge owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {

        switch (this.mode) {
            case 0:
                this.owner.activity.webView.reload();
                break;
            case 1:
                WebBridge webBridge = this.owner;
                MainActivity activity = webBridge.activity;
                activity.loading = false;
                // The fade-in is posted before the login page starts loading, and it fires one
                // second later whether or not that load has finished. Clearing loading first keeps
                // onProgressChanged from running its first-load steps for this page.
                new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(webBridge, 4), 1000L);
                activity.webView.loadUrl("https://" + activity.getString(R.string.site_host) + "/" + activity.siteSlug + "/login");
                break;
            case 2:
                MainActivity resumedActivity = this.owner.activity;
                resumedActivity.loading = false;
                // Unlike modes 3 and 4, mode 2 also clears loading before fading in.
                MainActivity.fadeInWebView(resumedActivity);
                break;
            case 3:
                MainActivity.fadeInWebView(this.owner.activity);
                break;
            case 4:
                MainActivity.fadeInWebView(this.owner.activity);
                break;
            case 5:
                WebBridge delayedBridge = this.owner;
                delayedBridge.activity.loading = false;
                new Handler(Looper.getMainLooper())
                        .postDelayed(new ActionRunnable(delayedBridge, 3), 2000L);
                break;
            case 6:
                this.owner.activity.webView.reload();
                break;
            case 7:
                MainActivity printActivity = this.owner.activity;
                PrintManager printManager = (PrintManager) printActivity.getSystemService(Context.PRINT_SERVICE);
                // The same app-name-plus-document string is used as both the adapter's document
                // name and the print job name.
                PrintDocumentAdapter createPrintDocumentAdapter = printActivity.webView.createPrintDocumentAdapter(printActivity.getString(R.string.app_name) + " document");
                PrintAttributes.Builder attributesBuilder = new PrintAttributes.Builder();
                // Only the media size is preset. All other print attributes stay unset in the
                // builder.
                attributesBuilder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
                printManager.print(
                        printActivity.getString(R.string.app_name) + " document",
                        createPrintDocumentAdapter,
                        attributesBuilder.build());
                break;
            default:
                WebBridge dialogOwner = this.owner;
                MainActivity dialogActivity = dialogOwner.activity;
                // The dialog is themed from the WebView's context. Its confirm button hands
                // control to BridgeClickListener mode 0 with this bridge, and its cancel button
                // only cancels, through CancelClickListener.
                DialogBuilder dialogBuilder = new DialogBuilder(dialogActivity.webView.getContext(), R.style.AlertDialogTheme);
                String title = dialogActivity.getString(R.string.product_not_available);
                DialogParams params = dialogBuilder.params;
                params.title = title;
                params.cancelable = true;
                BridgeClickListener confirmListener = new BridgeClickListener(0, dialogOwner);
                String confirmText = dialogActivity.getString(R.string.positive_button);
                params.positiveText = confirmText;
                params.positiveListener = confirmListener;
                CancelClickListener cancelClickListener = new CancelClickListener(1);
                String cancelText = dialogActivity.getString(R.string.negative_button);
                params.negativeText = cancelText;
                params.negativeListener = cancelClickListener;
                dialogBuilder.create().show();
                break;
        }
    }
}
