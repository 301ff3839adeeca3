// Stand-in for the Credential Manager provider interface.
package credentials;

import android.content.Context;
import android.os.CancellationSignal;
import java.util.concurrent.Executor;

public interface CredentialProviderApi {
    boolean isAvailableOnDevice();

    // Answers through the callback on the executor.
    void onGetCredential(Context context, CredentialRequest request, CancellationSignal cancel,
            Executor executor, StatusCallback callback);
}
