/*
 * Acts on one purchase token and product id for the activity. Mode 0 submits the token through the
 * billing connection with a 30-second timeout, and answers TokenResultListener mode 1 directly
 * when submission is not possible. Any other mode grants the purchase in the activity. The token
 * and product id are both passed to the listener, so its answer stays tied to this purchase.
 */
package app.bridge;

import billing.BillingConnection;
import billing.BillingResponse;
import billing.BillingResponses;
import billing.LogEvents;

import com.brinevo.controller.MainActivity;

import listeners.TokenResultListener;

import params.TokenParams;

import support.TimeoutRunnable;

import work.BillingCall;

public final class PurchaseTokenRunnable implements Runnable {

    public final int mode;
    public final MainActivity activity;
    public final String token;
    public final String sku;

    public PurchaseTokenRunnable(MainActivity activity, String str, String str2, int mode) {
        this.mode = mode;
        this.activity = activity;
        // The first string argument is stored as the purchase token and the second as the product
        // id.
        this.token = str;
        this.sku = str2;
    }

    @Override
    public final void run() {
        String sku = this.sku;
        String token = this.token;
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                BillingConnection billingClient = activity.billingClient;
                TokenParams params = new TokenParams();
                // A null token fails with IllegalArgumentException before any billing call is
                // made.
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                params.purchaseToken = token;
                TokenResultListener listener = new TokenResultListener(activity, sku, token, 1);

                // DISCONNECTED is the default result and is used as is when the connection is not
                // ready, logged with code 2. A null return from submit replaces it with the
                // connection's failure result, logged with code 25.
                BillingResponse result = BillingResponses.DISCONNECTED;
                int code;
                if (!billingClient.isReady()) {
                    code = 2;
                } else if (billingClient.submit(
                                new BillingCall(billingClient, params, listener, 1),
                                30000L,
                                new TimeoutRunnable(billingClient, listener, params, 13, false),
                                billingClient.callbackHandler())
                        == null) {
                    result = billingClient.failureResult();
                    code = 25;
                } else {
                    // Once the call is submitted nothing is logged here. The listener was handed
                    // to both the call and TimeoutRunnable.
                    return;
                }
                // Both failure paths log with operation 4 and then report the result to the
                // listener at once.
                billingClient.log(LogEvents.build(code, 4, result));
                listener.onResult(result);
                break;
            default:
                int status = MainActivity.initialStatus;
                activity.grantPurchase(token, sku);
                break;
        }
    }
}
