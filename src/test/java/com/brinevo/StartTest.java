/*
 * Checks the state MainActivity is in right after it starts: the home URL is loaded into the
 * WebView, the loading indicator is visible while the WebView stays invisible, and a WebBridge is
 * registered as the FCAndroidApp JavaScript interface.
 */
package com.brinevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import app.bridge.WebBridge;
import com.brinevo.controller.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void startShowsSpinnerRegistersBridgeAndLoadsTheSite() {
    MainActivity activity = AppHarness.start(null).get();
    assertEquals("https://localhost/home/", shadowOf(activity.webView).getLastLoadedUrl());
    assertEquals(View.VISIBLE, activity.loadingIndicator.getVisibility());
    assertEquals(View.INVISIBLE, activity.webView.getVisibility());
    assertTrue(shadowOf(activity.webView).getJavascriptInterface("FCAndroidApp") instanceof WebBridge);
  }
}
