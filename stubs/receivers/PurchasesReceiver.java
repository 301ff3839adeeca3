// Stand-in for Google Play Billing: receives a purchase flow's result broadcast and hands it to the listener.
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import billing.BillingResponse;
import billing.PurchaseUpdateListener;
import com.android.billingclient.api.Purchase;
import java.util.List;
import org.json.JSONException;

public final class PurchasesReceiver extends BroadcastReceiver {
  private final PurchaseUpdateListener listener;
  private final String action;
  private boolean registered;

  public PurchasesReceiver(PurchaseUpdateListener listener, String action) {
    this.listener = listener;
    this.action = action;
  }

  public void register(Context context) {
    if (!registered) {
      context.registerReceiver(this, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
      registered = true;
    }
  }

  public void unregister(Context context) {
    if (registered) {
      context.unregisterReceiver(this);
      registered = false;
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String json = intent.getStringExtra("INAPP_PURCHASE_DATA");
    List<Purchase> purchases = null;
    try {
      if (json != null) purchases = List.of(new Purchase(json));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    // A missing RESPONSE_CODE gives 6 here, while the billing library reads a missing code as 0.
    listener.processPurchases(new BillingResponse(intent.getIntExtra("RESPONSE_CODE", 6)), purchases);
  }
}
