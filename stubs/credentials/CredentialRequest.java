// Stand-in for the Credential Manager get-credential request.
package credentials;

import java.util.List;

public class CredentialRequest {
    public final List<?> options;

    public CredentialRequest(List<?> options) {
        this.options = options;
    }
}
