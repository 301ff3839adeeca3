// Stand-in for the Play services API status: the message is what callers read.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
  public final String statusMessage;

  /** Only the message is kept: no caller reads the code, resolution or connection result. */
  public Status(int statusCode, String statusMessage, PendingIntent resolution, Object result) {
    this.statusMessage = statusMessage;
  }
}
