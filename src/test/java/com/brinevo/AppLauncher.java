/*
 * A single Robolectric test used as an entry point. It starts MainActivity with the askedUrl
 * system property, which is null when not given, so no extra is added. It then prints the last
 * loaded URL, the user agent, the object registered as FCAndroidApp and whether the spinner and
 * the page are visible.
 */
package com.brinevo;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import com.brinevo.controller.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric as its host and prints what it did.
 * mvn test -Dtest=AppLauncher [-DaskedUrl=https://localhost/home/page]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
  @Test
  public void start() {
    MainActivity activity = AppHarness.start(System.getProperty("askedUrl")).get();
    System.out.println("loaded URL: " + shadowOf(activity.webView).getLastLoadedUrl());
    System.out.println("user agent: " + activity.webView.getSettings().getUserAgentString());
    System.out.println("bridge: FCAndroidApp = "
        + shadowOf(activity.webView).getJavascriptInterface("FCAndroidApp"));
    System.out.println("spinner visible: " + (activity.loadingIndicator.getVisibility() == View.VISIBLE)
        + ", web view visible: " + (activity.webView.getVisibility() == View.VISIBLE));
  }
}
