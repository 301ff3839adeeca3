// Stand-in for Google Play Billing: one product asked for in a product-details query.
package billing;

public final class ProductQuery {
  public String productId;
  public String productType;

  public ProductQuery build() {
    return this;
  }
}
