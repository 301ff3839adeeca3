// Stand-in for Google Play Billing: the store's side. Empty: only a test's own call adds a product or a purchase.
package billing;

import com.android.billingclient.api.Purchase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import store.ProductInfo;

public final class StoreShelf {
  private static final Map<String, ProductInfo> products = new HashMap<>();
  private static final List<Purchase> owned = new ArrayList<>();
  private static final List<Purchase> queued = new ArrayList<>();

  public static synchronized void addProduct(String id, String name, String price, String offerToken) {
    products.put(id, new ProductInfo(id, name, price, offerToken));
  }

  // An owned purchase: answered by purchase queries.
  public static synchronized void addPurchase(String json) throws JSONException {
    owned.add(new Purchase(json));
  }

  // Bought by the next billing flow launched for its product.
  public static synchronized void queuePurchase(String json) throws JSONException {
    queued.add(new Purchase(json));
  }

  public static synchronized void clear() {
    products.clear();
    owned.clear();
    queued.clear();
  }

  static synchronized ProductInfo product(String id) {
    return products.get(id);
  }

  public static synchronized List<Purchase> purchases() {
    return new ArrayList<>(owned);
  }

  static synchronized boolean owns(String productId) {
    for (Purchase p : owned) {
      if (productId.equals(productOf(p))) return true;
    }
    return false;
  }

  // Moves the purchase queued for the product to the owned ones.
  static synchronized Purchase take(String productId) {
    for (Purchase p : queued) {
      if (productId.equals(productOf(p))) {
        queued.remove(p);
        owned.add(p);
        return p;
      }
    }
    return null;
  }

  public static synchronized boolean acknowledge(String token) {
    for (Purchase p : owned) {
      if (token.equals(p.c.optString("token", p.c.optString("purchaseToken")))) {
        try {
          p.c.put("acknowledged", true);
        } catch (JSONException e) {
          throw new IllegalStateException(e);
        }
        return true;
      }
    }
    return false;
  }

  private static String productOf(Purchase p) {
    JSONArray ids = p.c.optJSONArray("productIds");
    return ids != null ? ids.optString(0) : p.c.optString("productId");
  }
}
