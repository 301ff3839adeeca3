// Stand-in for a generated enum switch helper: maps a log priority to its ordinal.
package enumhelpers;

import android.util.Log;

public final class EnumOrdinals {
  private EnumOrdinals() {}

  /** Log.VERBOSE is ordinal 0, up to Log.ASSERT. */
  public static int ordinalOf(int priority) {
    return priority - Log.VERBOSE;
  }
}
