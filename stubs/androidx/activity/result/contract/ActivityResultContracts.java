// Stand-in for AndroidX Activity: the two contracts the app registers.
package androidx.activity.result.contract;

public final class ActivityResultContracts {
  private ActivityResultContracts() {}

  /** Asks for one permission; the result is whether it was granted. */
  public static final class RequestPermission extends ActivityResultContract {}

  /** Starts an activity; the result is its ActivityResult. */
  public static final class StartActivityForResult extends ActivityResultContract {}
}
