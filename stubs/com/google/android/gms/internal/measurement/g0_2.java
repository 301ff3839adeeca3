// Stand-in for the measurement client: runs its tasks in turn on the caller's thread.
package com.google.android.gms.internal.measurement;

import android.content.Context;

public final class g0_2 {
  final Context context;

  public g0_2(Context context) {
    this.context = context;
  }

  public synchronized void b(Runnable task) {
    task.run();
  }
}
