/*
 * Facebook login callbacks for MainActivity. A token is passed, on the UI thread, to DelayedTask
 * mode 12, which loads the site's facebook_login path with it. Cancelling does nothing, and a
 * failure shows the error screen with the exception message appended in parentheses.
 */
package facebookcallbacks;

import com.brinevo.controller.MainActivity;
import com.brinevo.controller.R;
import login.LoginController;
import sdk.SdkSettings;
import sdkutil.AccessToken;
import tasks.DelayedTask;

// Mode 17 (the only one): the Facebook login result handler of MainActivity.
public class LoginResultHandler implements LoginController.Listener {
    private final MainActivity activity;

    public LoginResultHandler(int mode, MainActivity activity) {
        this.activity = activity;
        // Created in onCreate, before any login: gives the SDK its application context.
        SdkSettings.initialize(activity);
    }

    @Override
    public void onSuccess(AccessToken token) {
        activity.runOnUiThread(new DelayedTask(activity, 12, token));
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(Exception error) {
        activity.showError(activity.getString(R.string.sign_in_failed) + " (" + error.getMessage() + ")");
    }
}
