/*
 * Passes WebBridge requests to the billing client. Queried product details land in the activity's
 * pendingCallbacks, keyed by product id, and any mode other than 0 starts the purchase flow with
 * the same list.
 */
package app.bridge;

import com.brinevo.controller.MainActivity;
import java.util.List;
import store.ProductInfo;

/** Mode 0 queries the product details of the list; 1 launches the billing flow for it. */
public final class CartRunnable implements Runnable {
  private final WebBridge bridge;
  private final List list;
  private final int mode;

  public CartRunnable(WebBridge bridge, List list, int mode) {
    this.bridge = bridge;
    this.list = list;
    this.mode = mode;
  }

  @Override
  public void run() {
    MainActivity activity = bridge.activity;
    if (mode == 0) {
      activity.billingClient.queryProductDetails(
          list,
          (result, products) ->
              activity.runOnUiThread(
                  () -> {
                    for (ProductInfo product : products) {
                      activity.pendingCallbacks.put(product.productId, product);
                    }
                  }));
    } else {
      activity.billingClient.launchBillingFlow(activity, list);
    }
  }
}
