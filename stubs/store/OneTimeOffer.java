// Stand-in for Google Play Billing: a one-time product's offer.
package store;

public final class OneTimeOffer {
  public final String formattedPrice;
  public final String offerToken;

  public OneTimeOffer(String formattedPrice, String offerToken) {
    this.formattedPrice = formattedPrice;
    this.offerToken = offerToken;
  }
}
