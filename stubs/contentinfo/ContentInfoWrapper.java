// Stand-in for the support library's ContentInfoCompat: wraps the built content.
package contentinfo;

import contentcompat.PlatformContentInfo;

public final class ContentInfoWrapper {
  public final PlatformContentInfo content;

  public ContentInfoWrapper(PlatformContentInfo content) {
    this.content = content;
  }
}
