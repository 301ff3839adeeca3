// Stand-in for Facebook Login helpers: permission check and the login event logger (events go to logcat).
package login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public final class LoginSupport {
    public static final LoggerHolder loggerHolder = new LoggerHolder();

    public static boolean isPublishPermission(String permission) {
        // The SDK also counts ads_management, create_event and rsvp_event, and returns false for
        // null; this stub checks only the two prefixes.
        return permission.startsWith("publish") || permission.startsWith("manage");
    }

    public static Bundle newAuthLoggerBundle(String authId) {
        Bundle bundle = new Bundle();
        bundle.putString("auth_id", authId);
        return bundle;
    }

    public static final class LoggerHolder {
        public Logger loggerFor(Context context) {
            String version = null;
            try {
                version = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // No Facebook app installed: no version to report.
            }
            return new Logger(version);
        }
    }

    public static final class Logger {
        public final String facebookVersion;
        public final EventLogger eventLogger = new EventLogger();

        Logger(String facebookVersion) {
            this.facebookVersion = facebookVersion;
        }
    }

    public static final class EventLogger {
        public void logEvent(String name, Bundle params) {
            Log.i(LoginController.TAG, name + " " + params);
        }
    }
}
