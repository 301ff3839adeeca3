// Stand-in for the support library's font provider query.
package fontquery;

import android.database.Cursor;
import android.net.Uri;

public interface ProviderQuery {
  Cursor queryProvider(Uri uri, String[] projection, String[] selectionArgs);

  void close();
}
