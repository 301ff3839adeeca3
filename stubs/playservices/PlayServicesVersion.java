// Stand-in for the Play services client version: the lowest Play services versionCode accepted.
package playservices;

public final class PlayServicesVersion {
  public static final int requiredVersion = 12451000;

  private PlayServicesVersion() {}
}
