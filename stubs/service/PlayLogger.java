// Stand-in for the Play Core logger: prefixed messages under the "PlayCore" log tag.
package service;

import android.util.Log;

import java.util.Locale;

public final class PlayLogger {
  public final String prefix;

  public PlayLogger(String name) {
    prefix = "[" + name + "]";
  }

  public void info(String format, Object... args) {
    if (Log.isLoggable("PlayCore", Log.INFO)) {
      Log.i("PlayCore", format(prefix, format, args));
    }
  }

  public static String format(String prefix, String format, Object... args) {
    return prefix + " " + (args.length > 0 ? String.format(Locale.US, format, args) : format);
  }
}
