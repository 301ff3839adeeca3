// Stand-in for Google Play Billing: the proxy activity; E receives the response code of its result.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {
  public ResultReceiver E;
}
