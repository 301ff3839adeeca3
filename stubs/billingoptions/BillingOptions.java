// Stand-in for Google Play Billing: the client's options (the value picks nothing in the stand-in).
package billingoptions;

public final class BillingOptions {
  public BillingOptions(int value) {}
}
