// Stand-in for Google Play Billing: a billing response code (b).
package com.google.android.gms.internal.play_billing;

public final class c_2 {
  public final int b;

  public c_2(int b) {
    this.b = b;
  }
}
