// Stand-in for the Google ID token credential read from a custom credential's data.
package googleid;

import android.os.Bundle;

public class IdTokenCredential {
    public static final String KEY_ID_TOKEN = "id_token";
    public final String idToken;

    private IdTokenCredential(String idToken) {
        this.idToken = idToken;
    }

    public static IdTokenCredential fromBundle(Bundle data) {
        String token = data.getString(KEY_ID_TOKEN);
        if (token == null) {
            throw new IllegalArgumentException("No id token in the credential data");
        }
        return new IdTokenCredential(token);
    }
}
