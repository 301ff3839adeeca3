// Stand-in for the Facebook SDK's URI helpers: https URIs for web dialogs.
package dialogs;

import android.net.Uri;
import android.os.Bundle;

public final class UriUtils {
  private UriUtils() {}

  /** Each non-null bundle value becomes a query parameter in its string form. */
  public static Uri buildUri(String authority, String path, Bundle parameters) {
    Uri.Builder builder = new Uri.Builder().scheme("https").authority(authority).path(path);
    for (String key : parameters.keySet()) {
      Object value = parameters.get(key);
      if (value != null) {
        builder.appendQueryParameter(key, String.valueOf(value));
      }
    }
    return builder.build();
  }

  public static String dialogAuthority() {
    return "m.facebook.com";
  }
}
