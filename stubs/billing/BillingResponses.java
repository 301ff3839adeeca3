// Stand-in for Google Play Billing: the result codes the client answers with.
package billing;

public final class BillingResponses {
  public static final BillingResponse TIMEOUT = new BillingResponse(-3);
  public static final BillingResponse OK = new BillingResponse(0);
  public static final BillingResponse DISCONNECTED = new BillingResponse(2);
  public static final BillingResponse INVALID_PRODUCT_TYPE = new BillingResponse(5);
  public static final BillingResponse NOT_OWNED = new BillingResponse(8);
}
