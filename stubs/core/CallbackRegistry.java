// Stand-in for Facebook's callback manager: result callbacks by request code.
package core;

import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry {
    public static final Object staticLock = new Object();
    public static final Map<Integer, ResultCallback> staticCallbacks = new HashMap<>();
    public final Map<Integer, ResultCallback> callbacks = new HashMap<>();
}
