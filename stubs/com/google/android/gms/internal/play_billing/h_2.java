// Stand-in for Google Play Billing: the shared empty list.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class h_2 {
  public static final List<Object> o = Collections.emptyList();
}
