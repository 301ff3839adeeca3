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
 * client (l), and the listener that drops a finished review request from its connector.
 */
public final class J1_2 implements BillingStateListener, CompleteListener {
  private MainActivity activity;
  private Runnable runnable;
  public ReviewClient l;
  private ServiceConnector connector;
  private TaskSource source;

  /** Mode 11 and the flag name the billing use; nothing else depends on them. */
  public J1_2(MainActivity activity, Runnable runnable, int mode, boolean flag) {
    this.activity = activity;
    this.runnable = runnable;
  }

  public J1_2(ReviewClient client) {
    this.l = client;
  }

  public J1_2(ServiceConnector connector, int mode, TaskSource source) {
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
