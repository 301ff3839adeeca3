// Stand-in for a measurement task: mode 1 (the only one called) stores the analytics
// collection flag in SharedPreferences.
package com.google.android.gms.internal.measurement;

public final class h0_2 implements Runnable {
  private final g0_2 client;
  private final Boolean value;

  public h0_2(g0_2 client, Boolean value, int mode) {
    this.client = client;
    this.value = value;
  }

  @Override
  public void run() {
    client.context.getSharedPreferences("com.google.firebase.analytics", 0).edit()
        .putBoolean("analytics_collection_enabled", value).apply();
  }
}
