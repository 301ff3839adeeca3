// Stand-in for the Credential Manager's get-credential failure with an error type.
package credentialerrors;

public class CredentialFailure extends CredentialException {
    public final String type;

    public CredentialFailure(String message, String type) {
        super(message);
        this.type = type;
    }
}
