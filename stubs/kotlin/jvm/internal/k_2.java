// Stand-in for an outlined Kotlin string concatenation: its second argument, then its first
// (h(action, "/dialog/") is "/dialog/" + action).
package kotlin.jvm.internal;

public final class k_2 {
  private k_2() {}

  public static String h(Object a, Object b) {
    return String.valueOf(b) + a;
  }
}
