// Stand-in for the Facebook app events logger: events are written to the device log only.
package appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import sdksettings.UserSettings;

public final class EventLogger {
  private final String source;

  /** A null source name logs under the app's package name. */
  public EventLogger(Context context, String source) {
    UserSettings.init(context);
    this.source = source != null ? source : context.getPackageName();
  }

  public void logEvent(String event, Bundle parameters) {
    Log.i("EventLogger", source + ": " + event + (parameters != null ? " " + parameters : ""));
  }
}
