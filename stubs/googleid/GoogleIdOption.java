// Stand-in for the Google ID sign-in option of a credential request.
package googleid;

public class GoogleIdOption {
    public final String serverClientId;

    public GoogleIdOption(String serverClientId) {
        this.serverClientId = serverClientId;
    }
}
