// Stand-in for Facebook Login's login manager: turns the login activity's result into a callback.
package login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import java.util.Date;
import java.util.Map;
import sdk.SdkException;
import sdkutil.AccessToken;
import sdkutil.TokenStore;

public class LoginController {
    public static final String TAG = "LoginController";
    // Result intent of the login activity: token (+ expiry in ms since epoch) on RESULT_OK, or an error message.
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_EXPIRES = "expires";
    public static final String EXTRA_ERROR = "error";
    private static final LoginController INSTANCE = new LoginController();

    public interface Listener {
        void onSuccess(AccessToken token);
        void onCancel();
        void onError(Exception error);
    }

    public static LoginController getInstance() {
        return INSTANCE;
    }

    public static void logCompleteLogin(Context context, LoginOutcome outcome, Map<String, String> data,
            Exception error, boolean wasLoginActivityTried, LoginRequest request) {
        // The SDK reports this to its login logger; this stub ignores context, data and
        // wasLoginActivityTried and only writes a logcat warning.
        Log.w(TAG, "Login " + outcome + " (" + request.authId + "): " + error);
    }

    void onActivityResult(int resultCode, Intent data, Listener listener) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        AccessToken current = null;
        if (error == null && resultCode == Activity.RESULT_OK && token != null) {
            // As the SDK does, a new token becomes the current one, with or without a listener.
            current = new AccessToken(token, new Date(data.getLongExtra(EXTRA_EXPIRES, Long.MAX_VALUE)));
            TokenStore.set(current);
        }
        if (listener == null) {
            return;
        }
        if (error != null) {
            listener.onError(new SdkException(error));
        } else if (current != null) {
            listener.onSuccess(current);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new SdkException("Unexpected login result " + resultCode));
        }
    }
}
