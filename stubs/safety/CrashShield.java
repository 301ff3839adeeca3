// Stand-in for Facebook's crash shield: an object that threw once is disabled from then on.
package safety;

import android.util.Log;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class CrashShield {
    private static final Set<Object> disabled = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static boolean isDisabled(Object o) {
        return disabled.contains(o);
    }

    public static void handle(Throwable t, Object o) {
        // The object is always marked, whereas the SDK's crash shield does so only when it is
        // enabled.
        disabled.add(o);
        Log.w("CrashShield", "Disabled " + o, t);
    }
}
