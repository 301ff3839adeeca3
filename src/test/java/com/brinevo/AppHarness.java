/*
 * Robolectric helpers shared by AppLauncher and BrowsingTest. They fake an installed Play services
 * package, build MainActivity through its full start-up with an optional askedUrl extra, run or
 * advance the main looper, and stand in for a finished page load. start or startWithout comes
 * first, because idle, idleFor and finishLoad need a created activity.
 */
package com.brinevo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import com.brinevo.controller.MainActivity;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Plays the device and the site for the launcher and the tests. */
public final class AppHarness {
  private AppHarness() {}

  /** Installs a package in the device's package manager, as the device would have it. */
  public static void installPackage(String packageName, int versionCode) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.versionCode = versionCode;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  /** Starts MainActivity on a device with Play services, optionally asking for a URL. */
  public static ActivityController<MainActivity> start(String askedUrl) {
    // Play services is installed with a fixed version code so the app finds it present;
    // startWithout leaves it out.
    installPackage("com.google.android.gms", 12451000);
    return startWithout(askedUrl);
  }

  public static ActivityController<MainActivity> startWithout(String askedUrl) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    if (askedUrl != null) {
      intent.putExtra("askedUrl", askedUrl);
    }
    // setup() drives the activity through create, start, resume and becoming visible, so the first
    // page load has already been requested on return.
    return Robolectric.buildActivity(MainActivity.class, intent).setup();
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static void idleFor(long millis) {
    // Advances the main looper's clock and runs tasks posted with delays up to that point, which
    // the fade animations need.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** The site finishes loading the page that the web view shows. */
  public static void finishLoad(MainActivity activity) {
    // Calls the chrome client's onProgressChanged with 100, the value at which MainActivity treats
    // the page as done.
    shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 100);
  }
}
