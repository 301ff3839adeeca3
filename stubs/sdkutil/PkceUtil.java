// Stand-in for Facebook's PKCE helper: S256 code challenge of a verifier.
// Test-only entry: `algorithm` (a name the platform lacks makes hashing fail).
package sdkutil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import sdk.SdkException;

public final class PkceUtil {
    public static volatile String algorithm = "SHA-256";

    public static String codeChallenge(String verifier) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new SdkException(algorithm + " unavailable: " + e.getMessage());
        }
    }
}
