// Stand-in for the Facebook SDK settings: the application context and the app id from the manifest meta-data.
package sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class SdkSettings {
    private static volatile Context context;

    public static void initialize(Context c) {
        context = c.getApplicationContext();
    }

    public static Context applicationContext() {
        // This is null before initialize, where FacebookSdk throws instead.
        return context;
    }

    public static String applicationId() {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
