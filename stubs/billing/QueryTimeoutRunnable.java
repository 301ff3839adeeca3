// Stand-in for Google Play Billing: answers a purchases query that timed out.
package billing;

import com.google.android.gms.internal.play_billing.h_2;
import purchases.PurchasesQueryListener;

public final class QueryTimeoutRunnable implements Runnable {
  private final BillingConnection client;
  private final PurchasesQueryListener listener;

  public QueryTimeoutRunnable(BillingConnection client, int mode, PurchasesQueryListener listener) {
    this.client = client;
    this.listener = listener;
  }

  @Override
  public void run() {
    client.log(LogEvents.build(24, 9, BillingResponses.TIMEOUT));
    listener.onPurchasesUpdated(BillingResponses.TIMEOUT, h_2.o);
  }
}
