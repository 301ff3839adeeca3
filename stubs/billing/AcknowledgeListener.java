// Stand-in for Google Play Billing: the acknowledge listener.
package billing;

public interface AcknowledgeListener {
  void onResult(BillingResponse result);
}
