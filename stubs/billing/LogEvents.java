// Stand-in for Google Play Billing: builds the event logged for a failed call.
package billing;

public final class LogEvents {
  public static BillingEvents build(int code, int call, BillingResponse result) {
    return new BillingEvents(code, call, result.responseCode);
  }
}
