// Stand-in for Google Play Billing: the listener given purchases with the call's result.
package purchases;

import billing.BillingResponse;
import java.util.List;

public interface PurchasesListener {
  void onPurchasesUpdated(BillingResponse result, List purchases);
}
