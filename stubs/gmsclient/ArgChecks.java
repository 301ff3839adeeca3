// Stand-in for Play services argument checks.
package gmsclient;

public final class ArgChecks {
  private ArgChecks() {}

  public static <T> T checkNotNull(T value) {
    if (value == null) {
      throw new NullPointerException("null reference");
    }
    return value;
  }
}
