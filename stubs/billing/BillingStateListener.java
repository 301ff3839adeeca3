// Stand-in for Google Play Billing: the connection listener.
package billing;

public interface BillingStateListener {
  void onBillingSetupFinished(BillingResponse result);

  void onBillingServiceDisconnected();
}
