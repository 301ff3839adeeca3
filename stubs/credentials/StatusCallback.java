// Stand-in for the Credential Manager result callback.
package credentials;

public interface StatusCallback {
    void onCredentialResult(Object response);
    void onSignInFailure(Object error);
}
