// Stand-in for the Facebook SDK user settings: the auto-log flag, kept in SharedPreferences.
package sdksettings;

import android.content.Context;
import android.content.SharedPreferences;

public final class UserSettings {
  private static final String KEY = "auto_log_app_events_enabled";
  private static Context appContext;

  private UserSettings() {}

  /** Called by the SDK classes made with a context; before that the flag reads its default. */
  public static void init(Context context) {
    appContext = context.getApplicationContext();
  }

  public static boolean isAutoLogEnabled() {
    // This reads only the stored flag, whereas the SDK also honours the AutoLogAppEventsEnabled
    // manifest setting.
    return appContext == null || prefs().getBoolean(KEY, true);
  }

  public static void setAutoLogEnabled(Context context, boolean enabled) {
    init(context);
    prefs().edit().putBoolean(KEY, enabled).apply();
  }

  private static SharedPreferences prefs() {
    return appContext.getSharedPreferences("sdksettings.UserSettings", Context.MODE_PRIVATE);
  }
}
