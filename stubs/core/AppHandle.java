// Stand-in for the Firebase app handle: holds the application context.
package core;

import android.content.Context;

public final class AppHandle {
  public final Context applicationContext;

  public AppHandle(Context applicationContext) {
    this.applicationContext = applicationContext;
  }

  /** The stand-in app is never deleted, so there is nothing to refuse. */
  public void ensureNotDeleted() {}
}
