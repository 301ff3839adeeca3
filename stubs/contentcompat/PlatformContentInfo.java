// Stand-in for the support library's content info compat on API 31+: holds the platform ContentInfo.
package contentcompat;

import android.view.ContentInfo;

public final class PlatformContentInfo {
  public final ContentInfo info;

  public PlatformContentInfo(ContentInfo info) {
    this.info = info;
  }
}
