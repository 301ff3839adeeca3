// Stand-in for the Credential Manager custom credential: a type and its data.
package credentials;

import android.os.Bundle;

public class CustomCredentialData {
    public final String type;
    public final Bundle data;

    public CustomCredentialData(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }
}
