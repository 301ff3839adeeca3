// Stand-in for a measurement task: mode 1 (the only one called) stores the analytics
// collection flag in SharedPreferences.
package com.google.android.gms.internal.measurement;

public final class MeasurementTask implements Runnable {
  private final MeasurementClient client;
  private final Boolean value;

  public MeasurementTask(MeasurementClient client, Boolean value, int mode) {
    this.client = client;
    this.value = value;
  }

  @Override
  public void run() {
    client.context.getSharedPreferences("com.google.firebase.analytics", 0).edit()
        .putBoolean("analytics_collection_enabled", value).apply();
  }
}
