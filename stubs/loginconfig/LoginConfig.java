// Stand-in for Facebook Login's login configuration: permissions, a nonce and a random PKCE code verifier.
package loginconfig;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class LoginConfig {
    public final Set<String> permissions;
    public final String nonce = UUID.randomUUID().toString();
    public final String codeVerifier;

    public LoginConfig(Collection<String> permissions) {
        // Permissions are kept as given, whereas the SDK's LoginConfiguration also adds openid.
        this.permissions = new LinkedHashSet<>(permissions);
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        // 43 characters from the base64url alphabet, a valid RFC 7636 verifier.
        codeVerifier = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
