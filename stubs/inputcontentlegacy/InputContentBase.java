// Stand-in for the support library's input content info before API 25: plain fields.
package inputcontentlegacy;

import android.content.ClipDescription;
import android.net.Uri;

public final class InputContentBase {
  public final Uri contentUri;
  public final ClipDescription description;
  public final Uri linkUri;

  /** The last argument is the caller's dispatch kind; it changes nothing here. */
  public InputContentBase(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
    this.contentUri = contentUri;
    this.description = description;
    this.linkUri = linkUri;
  }
}
