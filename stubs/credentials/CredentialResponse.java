// Stand-in for the Credential Manager get-credential response.
package credentials;

public class CredentialResponse {
    public final Object credential;

    public CredentialResponse(Object credential) {
        this.credential = credential;
    }
}
