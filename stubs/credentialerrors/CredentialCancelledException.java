// Stand-in for the Credential Manager's cancelled-by-user exception.
package credentialerrors;

public class CredentialCancelledException extends CredentialException {
    public CredentialCancelledException(String message) {
        super(message);
    }
}
