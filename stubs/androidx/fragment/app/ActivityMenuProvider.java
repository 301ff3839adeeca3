// Stand-in for the fragment library's activity menu provider: it ties a menu host to an activity.
package androidx.fragment.app;

public final class ActivityMenuProvider {
  public final FragmentActivity activity;

  public ActivityMenuProvider(FragmentActivity activity) {
    this.activity = activity;
  }
}
