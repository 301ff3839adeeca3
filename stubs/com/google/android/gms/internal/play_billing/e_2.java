// Stand-in for Google Play Billing: shared response code values.
package com.google.android.gms.internal.play_billing;

public final class e_2 {
  public static final c_2 l = new c_2(0);
}
