// Stand-in for Google Play Billing: acknowledge params.
package params;

public final class TokenParams {
  public String purchaseToken;
}
