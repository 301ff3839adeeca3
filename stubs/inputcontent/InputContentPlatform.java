// Stand-in for the support library's input content info on API 25+: the platform InputContentInfo.
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentPlatform {
  public final InputContentInfo info;

  public InputContentPlatform(Uri contentUri, ClipDescription description, Uri linkUri) {
    info = new InputContentInfo(contentUri, description, linkUri);
  }
}
