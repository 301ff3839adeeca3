// Stand-in for Google Play Billing: one product of a billing flow.
package store;

import purchase.ParamsBuilder;

public final class ProductParams {
  public final ProductInfo productDetails;
  public final String offerToken;

  public ProductParams(ParamsBuilder builder) {
    productDetails = builder.productDetails;
    offerToken = builder.offerToken;
  }
}
