// Stand-in for Kotlin's string-plus intrinsic: String.valueOf(a) + b.
package kotlin.jvm.internal;

public final class k_2 {
  private k_2() {}

  public static String h(Object a, Object b) {
    return a + String.valueOf(b);
  }
}
