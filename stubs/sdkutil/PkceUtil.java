// Stand-in for Facebook's PKCE helper: S256 code challenge of a verifier.
package sdkutil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import sdk.SdkException;

public final class PkceUtil {
    public static String codeChallenge(String verifier) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new SdkException("SHA-256 unavailable: " + e.getMessage());
        }
    }
}
