// Stand-in for Google Play Billing: builder of a billing flow's product params (the arguments pick nothing here).
package purchase;

import store.ProductInfo;

public final class ParamsBuilder {
  public ProductInfo productDetails;
  public String offerToken;

  public ParamsBuilder(int value, boolean flag) {}
}
