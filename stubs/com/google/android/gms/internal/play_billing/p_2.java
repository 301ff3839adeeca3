// Stand-in for Google Play Billing: the library's log helper and result-intent reader.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.util.Log;

public final class p_2 {
  public static void d(String tag, String message) {
    Log.d(tag, message);
  }

  public static void e(String tag, String message) {
    Log.w(tag, message);
  }

  public static void f(String tag, String message, Throwable error) {
    Log.w(tag, message, error);
  }

  // The response code in the result intent's extras; 6 (error) when there is none.
  public static c_2 b(Intent intent, String tag) {
    if (intent == null || !intent.hasExtra("RESPONSE_CODE")) {
      e(tag, "No response code in the result.");
      return new c_2(6);
    }
    return new c_2(intent.getIntExtra("RESPONSE_CODE", 6));
  }
}
