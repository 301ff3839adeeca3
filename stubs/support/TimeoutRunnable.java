// Stand-in for Google Play Billing: answers an acknowledge call that timed out.
package support;

import billing.AcknowledgeListener;
import billing.BillingConnection;
import billing.BillingResponses;
import billing.LogEvents;
import params.TokenParams;

public final class TimeoutRunnable implements Runnable {
  private final BillingConnection client;
  private final AcknowledgeListener listener;
  private final int code;

  public TimeoutRunnable(BillingConnection client, AcknowledgeListener listener, TokenParams params, int code, boolean flag) {
    this.client = client;
    this.listener = listener;
    this.code = code;
  }

  @Override
  public void run() {
    client.log(LogEvents.build(code, 4, BillingResponses.TIMEOUT));
    listener.onResult(BillingResponses.TIMEOUT);
  }
}
