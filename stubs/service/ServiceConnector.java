// Stand-in for the Play Core service connector: tracks pending requests; requests run on the
// main looper (no store service is bound).
package service;

import android.os.Handler;
import android.os.Looper;

import tasks.TaskSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ServiceConnector {
  public final Object lock = new Object();
  public final List<TaskSource> pendingSources = new ArrayList<>();
  public final AtomicInteger connectionCount = new AtomicInteger();
  public final PlayLogger logger;

  public ServiceConnector(PlayLogger logger) {
    this.logger = logger;
  }

  public Handler getHandler() {
    return new Handler(Looper.getMainLooper());
  }
}
