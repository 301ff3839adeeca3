// Stand-in for Google Play Billing: the client core the runnables use (state, executor, callbacks, log).
package billing;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingConnection {
  // 0 disconnected, 1 connecting, 2 connected, 3 closed
  public volatile int state;
  public ExecutorService executor =
      Executors.newSingleThreadExecutor(
          r -> {
            Thread thread = new Thread(r, "billing");
            thread.setDaemon(true);
            return thread;
          });
  public final List<BillingEvents> events = Collections.synchronizedList(new ArrayList<>());
  private final Handler handler = new Handler(Looper.getMainLooper());

  public boolean isReady() {
    return state == 2;
  }

  public Handler callbackHandler() {
    return handler;
  }

  public BillingResponse failureResult() {
    return BillingResponses.DISCONNECTED;
  }

  public void log(BillingEvents event) {
    events.add(event);
  }

  // Runs the call on the executor; if it is not done after timeoutMs, cancels it and runs onTimeout.
  public Future<?> submit(Callable<?> call, long timeoutMs, Runnable onTimeout, Handler handler) {
    ExecutorService executor = this.executor;
    if (executor == null || executor.isShutdown()) {
      return null;
    }
    Future<?> future = executor.submit(call);
    handler.postDelayed(
        () -> {
          if (!future.isDone()) {
            future.cancel(true);
            onTimeout.run();
          }
        },
        timeoutMs);
    return future;
  }
}
