// Stand-in for the platform credential provider: there is no credential service on the device.
package credentials;

import android.content.Context;
import android.os.CancellationSignal;
import credentialerrors.CredentialFailure;
import java.util.concurrent.Executor;

public class FrameworkCredentialProvider implements CredentialProviderApi {
    public FrameworkCredentialProvider(Context context) {
    }

    @Override
    public boolean isAvailableOnDevice() {
        return false;
    }

    @Override
    public void onGetCredential(Context context, CredentialRequest request, CancellationSignal cancel,
            Executor executor, StatusCallback callback) {
        executor.execute(() -> callback.onSignInFailure(new CredentialFailure("No credential service", null)));
    }
}
