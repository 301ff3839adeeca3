/*
 * One class in three roles, each set up by its own constructor with the other fields left null. As
 * billing listener it records setup results on MainActivity, runs the waiting action once
 * connected, and retries a failed setup. As review holder it only carries a ReviewClient for
 * IndexedListener. As completion listener it removes its TaskSource from the connector's pending
 * set while holding the connector's lock.
 */
package com.google.android.gms.internal.measurement;

import billing.BillingResponse;
import billing.BillingStateListener;

import com.brinevo.controller.MainActivity;

import review.ReviewClient;
import service.ServiceConnector;
import tasks.CompleteListener;
import tasks.TaskResult;
import tasks.TaskSource;

/**
 * Three uses: the billing connection listener (activity, runnable), the holder of a review
 * client (reviewClient), and the listener that drops a finished review request from its connector.
 */
public final class ConnectionListener implements BillingStateListener, CompleteListener {
  private MainActivity activity;
  private Runnable runnable;
  public ReviewClient reviewClient;
  private ServiceConnector connector;
  private TaskSource source;

  /** Mode 11 and the flag name the billing use; nothing else depends on them. */
  public ConnectionListener(MainActivity activity, Runnable runnable, int mode, boolean flag) {
    this.activity = activity;
    this.runnable = runnable;
  }

  public ConnectionListener(ReviewClient client) {
    this.reviewClient = client;
  }

  public ConnectionListener(ServiceConnector connector, int mode, TaskSource source) {
    this.connector = connector;
    this.source = source;
  }

  @Override
  public void onBillingSetupFinished(BillingResponse result) {
    activity.billingConnecting = false;
    if (result.responseCode == 0) {
      activity.billingReady = true;
      runnable.run();
    } else if (activity.billingRetryCount < 3) {
      activity.billingRetryCount++;
      // Passing this same listener means the retry's result comes back through this method and is
      // counted.
      activity.billingClient.startConnection(this);
    }
  }

  @Override
  public void onBillingServiceDisconnected() {
    activity.billingReady = false;
  }

  @Override
  public void onComplete(TaskResult task) {
    synchronized (connector.lock) {
      connector.pendingSources.remove(source);
    }
  }
}
