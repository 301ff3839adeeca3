// Stand-in for Google Play Billing: a purchase, kept as its JSON in c.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
  public final JSONObject c;

  /**
   * Play Billing's constructor also takes the signature; this one takes only the JSON.
   */
  public Purchase(String json) throws JSONException {
    c = new JSONObject(json);
  }
}
