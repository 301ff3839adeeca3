/*
 * Runs one purchase-related step for the activity, chosen by mode. Mode 0 queries in-app purchases
 * through the billing connection, mode 1 recreates the activity, and any other mode reloads the
 * WebView. The query's outcome, success or failure, arrives at onPurchasesUpdated on
 * MainActivityCallback mode 1.
 */
package app.bridge;

import android.text.TextUtils;

import billing.BillingConnection;
import billing.BillingResponse;
import billing.BillingResponses;
import billing.LogEvents;
import billing.QueryTimeoutRunnable;

import com.brinevo.controller.MainActivity;

import work.BillingCall;

public final class ProductQueryRunnable implements Runnable {

    public final int mode;
    public final MainActivity activity;

    public ProductQueryRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                BillingConnection billingClient = activity.billingClient;
                MainActivityCallback listener = new MainActivityCallback(activity, 1);
                billingClient.getClass();
                BillingResponse result;
                // When the connection is not ready, the listener is told DISCONNECTED at once,
                // after logging code 2 for operation 9.
                if (!billingClient.isReady()) {
                    result = BillingResponses.DISCONNECTED;
                    billingClient.log(LogEvents.build(2, 9, result));
                    com.google.android.gms.internal.play_billing.c_2 sharedValue =
                            com.google.android.gms.internal.play_billing.e_2.l;
                } else if (TextUtils.isEmpty("inapp")) {
                    com.google.android.gms.internal.play_billing.p_2.e(
                            "BillingClient", "Please provide a valid product type.");
                    result = BillingResponses.INVALID_PRODUCT_TYPE;
                    billingClient.log(LogEvents.build(50, 9, result));
                    com.google.android.gms.internal.play_billing.c_2 sharedValue =
                            com.google.android.gms.internal.play_billing.e_2.l;
                } else if (billingClient.submit(
                                new BillingCall(billingClient, listener),
                                30000L,
                                new QueryTimeoutRunnable(billingClient, 0, listener),
                                billingClient.callbackHandler())
                        == null) {
                    result = billingClient.failureResult();
                    billingClient.log(LogEvents.build(25, 9, result));
                    com.google.android.gms.internal.play_billing.c_2 sharedValue =
                            com.google.android.gms.internal.play_billing.e_2.l;
                } else {
                    // A submitted query returns here. The listener was handed to both the call and
                    // the timeout runnable.
                    return;
                }
                // Every failure branch reaches this line and passes its result to the listener,
                // which dispatches purchases only when that result's code is 0.
                listener.onPurchasesUpdated(result, com.google.android.gms.internal.play_billing.h_2.o);
                return;
            case 1:
                activity.recreate();
                return;
            default:
                activity.webView.reload();
                return;
        }
    }
}
