// Stand-in for Google Play Billing: a call's result as the purchases-updated listener reads it.
package billing;

public class BillingOutcome {
  public final int responseCode;

  public BillingOutcome(int responseCode) {
    this.responseCode = responseCode;
  }
}
