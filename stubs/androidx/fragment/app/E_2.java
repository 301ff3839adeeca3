// Stand-in for the fragment library's activity menu provider: it ties a menu host to an activity.
package androidx.fragment.app;

public final class E_2 {
  public final v_2 a;

  public E_2(v_2 a) {
    this.a = a;
  }
}
