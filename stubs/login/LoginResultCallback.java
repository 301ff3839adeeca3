// Stand-in for Facebook Login: the request-code callback that reports a login result to the app's handler.
package login;

import android.content.Intent;
import core.ResultCallback;

public class LoginResultCallback implements ResultCallback {
    private final LoginController controller;
    private final LoginController.Listener listener;

    public LoginResultCallback(LoginController controller, LoginController.Listener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        controller.onActivityResult(resultCode, data, listener);
    }
}
