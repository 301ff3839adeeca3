// Stand-in for Google Play Billing: the listener told how a purchase flow ended.
package billing;

import java.util.List;

public interface PurchaseUpdateListener {
  void processPurchases(BillingOutcome result, List purchases);
}
