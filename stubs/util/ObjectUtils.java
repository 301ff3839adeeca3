// Stand-in for the Play services object helpers.
package util;

import java.util.Objects;

public final class ObjectUtils {
  private ObjectUtils() {}

  public static boolean equal(Object a, Object b) {
    return Objects.equals(a, b);
  }
}
