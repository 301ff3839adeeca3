// Stand-in for the Facebook SDK settings: the Graph API version used in dialog paths.
package sdksettings;

public final class SdkSettings {
  private SdkSettings() {}

  public static String apiVersion() {
    // The version is fixed, whereas FacebookSdk lets setGraphApiVersion change it.
    return "v17.0";
  }
}
