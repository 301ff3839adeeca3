// Stand-in for the support library's precondition checks.
package preconditions;

public final class Requirements {
  private Requirements() {}

  public static <T> T requireNonNull(T value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
    return value;
  }
}
