// Stand-in for Facebook's current access token holder: empty unless a test sets one.
package sdkutil;

import java.util.Date;

public final class TokenStore {
    private static volatile AccessToken current;

    public static AccessToken current() {
        return current;
    }

    public static boolean isLoggedIn() {
        AccessToken t = current;
        return t != null && !new Date().after(t.expires);
    }

    public static void set(AccessToken token) {
        current = token;
    }
}
