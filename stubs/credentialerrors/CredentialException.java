// Stand-in for the Credential Manager exception base.
package credentialerrors;

public class CredentialException extends Exception {
    public CredentialException(String message) {
        super(message);
    }
}
