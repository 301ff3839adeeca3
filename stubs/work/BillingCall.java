// Stand-in for Google Play Billing: one call run on the client's executor: query purchases, or acknowledge one.
package work;

import android.os.Handler;
import billing.AcknowledgeListener;
import billing.BillingConnection;
import billing.BillingResponse;
import billing.BillingResponses;
import billing.StoreShelf;
import com.android.billingclient.api.Purchase;
import java.util.List;
import java.util.concurrent.Callable;
import params.TokenParams;
import purchases.PurchasesQueryListener;

public final class BillingCall implements Callable<Void> {
  private final BillingConnection client;
  private final PurchasesQueryListener queryListener;
  private final TokenParams params;
  private final AcknowledgeListener ackListener;

  public BillingCall(BillingConnection client, PurchasesQueryListener listener) {
    this(client, listener, null, null);
  }

  public BillingCall(BillingConnection client, TokenParams params, AcknowledgeListener listener, int mode) {
    this(client, null, params, listener);
  }

  private BillingCall(BillingConnection client, PurchasesQueryListener queryListener, TokenParams params, AcknowledgeListener ackListener) {
    this.client = client;
    this.queryListener = queryListener;
    this.params = params;
    this.ackListener = ackListener;
  }

  @Override
  public Void call() {
    // Results come from the local StoreShelf, not from the Play Store service that Google Play
    // Billing calls, and each listener is posted on the client's callback handler.
    Handler handler = client.callbackHandler();
    if (params == null) {
      // Purchases are one-time ("inapp") products only.
      List<Purchase> owned = StoreShelf.purchases();
      handler.post(() -> queryListener.onPurchasesUpdated(BillingResponses.OK, owned));
    } else {
      BillingResponse result =
          StoreShelf.acknowledge(params.purchaseToken) ? BillingResponses.OK : BillingResponses.NOT_OWNED;
      handler.post(() -> ackListener.onResult(result));
    }
    return null;
  }
}
