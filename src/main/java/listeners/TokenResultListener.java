/*
 * Handles the acknowledge result for one purchase. On code 0 the product id and token go to prefs
 * before the grant is posted to the UI thread, so they are recorded whether or not the grant
 * completes. Any other code shows the generic transaction error, also on the UI thread.
 */
package listeners;

import app.bridge.PurchaseTokenRunnable;
import billing.AcknowledgeListener;
import billing.BillingResponse;
import com.brinevo.controller.MainActivity;
import com.brinevo.controller.R;

/** Acknowledge result: OK stores the purchase and grants it; otherwise shows an error. */
public final class TokenResultListener implements AcknowledgeListener {
  private final MainActivity activity;
  private final String sku;
  private final String token;

  /**
   * The mode argument is accepted but not kept.
   */
  public TokenResultListener(MainActivity activity, String sku, String token, int mode) {
    this.activity = activity;
    this.sku = sku;
    this.token = token;
  }

  @Override
  public void onResult(BillingResponse result) {
    if (result.responseCode == 0) {
      activity.prefs.edit()
          .putString("com.brinevo.PURCHASE_PRODUCT_ID_KEY", sku)
          .putString("com.brinevo.PURCHASE_TOKEN_KEY", token)
          .apply();
      // Its grant mode calls grantPurchase(token field, sku field), so sku goes first here.
      activity.runOnUiThread(new PurchaseTokenRunnable(activity, sku, token, 1));
    } else {
      activity.runOnUiThread(
          () -> activity.showError(activity.getString(R.string.generic_transaction_error)));
    }
  }
}
