// Stand-in for Google Play Billing: a logged event (what happened, in which call, with which result code).
package billing;

public final class BillingEvents {
  public final int code;
  public final int call;
  public final int responseCode;

  BillingEvents(int code, int call, int responseCode) {
    this.code = code;
    this.call = call;
    this.responseCode = responseCode;
  }

  public static BillingEvents forCode(int code) {
    return new BillingEvents(code, 0, 0);
  }
}
