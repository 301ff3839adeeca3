// Stand-in for the Facebook access token.
package sdkutil;

import java.util.Date;

public class AccessToken {
    public final String token;
    public final Date expires;

    public AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }
}
