// Stand-in for the support library's ContentInfoCompat builder interface.
package contentinfo;

import android.net.Uri;
import android.os.Bundle;

public interface ContentInfoBuilder {
  void setFlags(int flags);

  void setExtras(Bundle extras);

  void setLinkUri(Uri linkUri);

  ContentInfoWrapper buildContent();
}
