// Stand-in for a generated switch map: log priority ordinal (VERBOSE..ASSERT) to the caller's case
// (1 info, 2 error, 3 warning, 4 debug, 5 verbose).
package measurement;

public final class LogLevelSwitch {
  public static final int[] mapping = {5, 4, 1, 3, 2, 2};

  private LogLevelSwitch() {}
}
