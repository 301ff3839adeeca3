/*
 * Two steps of an in-app purchase started from WebBridge. The first shows a cancelable dialog: its
 * positive button passes the product id on to ClickActionListener mode 1, and its negative one
 * goes to CancelClickListener. The second shows the loading indicator and uses the page's jQuery
 * to post the id to the site's validate_purchase endpoint under the current siteSlug. Both success
 * and failure call back into the FCAndroidApp bridge with the same id.
 */
package app.bridge;

import com.brinevo.controller.MainActivity;
import com.brinevo.controller.R;

import dialogs.DialogBuilder;
import org.json.JSONObject;
import ui.DialogParams;

/**
 * Mode 0 asks whether to buy in the app although the website offers a discount; mode 1 asks the
 * site to validate the purchase, which answers through onPurchaseValidatedResponseCallback.
 */
public final class ProductRunnable implements Runnable {
    public final WebBridge bridge;
    public final String productId;
    public final int mode;

    public ProductRunnable(WebBridge bridge, String productId, int mode) {
        this.bridge = bridge;
        this.productId = productId;
        this.mode = mode;
    }

    @Override
    public void run() {
        MainActivity activity = bridge.activity;
        if (mode == 0) {
            DialogBuilder builder = new DialogBuilder(activity.webView.getContext(), 2131689474);
            DialogParams params = (DialogParams) builder.params;
            params.title = activity.getString(R.string.discount_available);
            params.cancelable = true;
            params.positiveText = activity.getString(2131624028);
            params.positiveListener = new ClickActionListener(bridge, productId, 1);
            params.negativeText = activity.getString(2131624044);
            params.negativeListener = new CancelClickListener(1);
            builder.create().show();
            return;
        }
        activity.loading = true;
        activity.showLoading();
        // JSONObject.quote turns the id into a string literal with its quotes escaped, so a quote
        // inside the id stays inside the string. The same literal serves the request and both
        // callbacks.
        String quotedId = JSONObject.quote(productId);
        activity.webView.evaluateJavascript(
                "(function () {"
                        + "$.post(\"https://" + activity.getString(2131623968) + "/" + activity.siteSlug
                        + "/google_play/validate_purchase\",{\"sku\": " + quotedId + "},function (data) {"
                        + "FCAndroidApp.onPurchaseValidatedResponseCallback(" + quotedId + ", data.validated);"
                        + "}).fail(function () {"
                        + "FCAndroidApp.onPurchaseValidatedResponseCallback(" + quotedId + ", false);"
                        + "});"
                        + "})();",
                null);
    }
}
