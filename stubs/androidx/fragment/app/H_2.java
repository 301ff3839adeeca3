// Stand-in for the AndroidX activity-result contracts: which kind of launch a launcher makes.
package androidx.fragment.app;

public final class H_2 {
  public static final int REQUEST_PERMISSION = 2;
  public static final int START_FOR_RESULT = 3;

  public final int mode;

  public H_2(int mode) {
    this.mode = mode;
  }
}
