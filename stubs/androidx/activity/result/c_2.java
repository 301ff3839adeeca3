// Stand-in for the AndroidX activity-result library: a launcher for one registered contract.
package androidx.activity.result;

public abstract class c_2 {
  /** Launches the contract with the input: an Intent to start, or a permission name to ask. */
  public abstract void a(Object input);
}
