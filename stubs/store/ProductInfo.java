// Stand-in for Google Play Billing: a product's details.
package store;

import java.util.List;

public final class ProductInfo {
  public final String productId;
  public final String name;
  // One-time products only: no subscription offers.
  public final List<Object> subscriptionOffers = null;
  private final OneTimeOffer oneTimeOffer;

  public ProductInfo(String productId, String name, String price, String offerToken) {
    this.productId = productId;
    this.name = name;
    oneTimeOffer = new OneTimeOffer(price, offerToken);
  }

  public OneTimeOffer getOneTimeOffer() {
    return oneTimeOffer;
  }
}
