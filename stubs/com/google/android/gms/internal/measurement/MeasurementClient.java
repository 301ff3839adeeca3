// Stand-in for the measurement client: runs its tasks in turn on the caller's thread.
package com.google.android.gms.internal.measurement;

import android.content.Context;

public final class MeasurementClient {
  final Context context;

  public MeasurementClient(Context context) {
    this.context = context;
  }

  public synchronized void execute(Runnable task) {
    task.run();
  }
}
