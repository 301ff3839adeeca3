// Stand-in for the Credential Manager provider lookup: no provider is installed unless a test installs one.
package credentialsupport;

import android.content.Context;
import credentials.CredentialProviderApi;

public class CredentialProviderFactory {
    private static volatile CredentialProviderApi installed;

    public CredentialProviderFactory(Context context, boolean preferFramework) {
    }

    public static void install(CredentialProviderApi provider) {
        installed = provider;
    }

    public CredentialProviderApi findProvider() {
        CredentialProviderApi p = installed;
        return p != null && p.isAvailableOnDevice() ? p : null;
    }
}
