// Stand-in for Facebook Login: the static request-code callback (no app handler to report to).
package login;

import android.content.Intent;
import core.ResultCallback;

public class StaticLoginCallback implements ResultCallback {
    private final LoginController controller;

    public StaticLoginCallback(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        controller.onActivityResult(resultCode, data, null);
    }
}
