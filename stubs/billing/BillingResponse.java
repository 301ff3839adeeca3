// Stand-in for Google Play Billing: a call's result (the same object goes to both kinds of listener).
package billing;

public class BillingResponse extends BillingOutcome {
  public BillingResponse(int responseCode) {
    super(responseCode);
  }
}
