/*
 * Drives MainActivity through its JavaScript bridge under Robolectric to check consent handling,
 * notification tokens, the permission prompt, the Play Store dependent bridge call and the Play
 * services gate. Each test starts the activity with AppHarness and takes the bridge registered on
 * the web view as "FCAndroidApp". It then alternates bridge calls with idling the main looper, so
 * posted work runs before the assertions. Consent results are read back from the messaging and
 * analytics SharedPreferences files, and token state from the activity's pendingNotificationToken
 * and prefs. The Redirect shadow fakes the web view's current URL, and tearDown must clear its
 * static field.
 */
package com.brinevo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import app.bridge.WebBridge;
import com.brinevo.controller.ErrorActivity;
import com.brinevo.controller.MainActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
  /**
   * ON grants functionals but not analytics, and ALL grants both; tests pass them as the JSON the
   * page would hand to cookiesPreferencesSet.
   */
  static final String ON = "{\"functionals\":true,\"analytics\":false}", KEY = "com.brinevo.NOTIFICATION_TOKEN_KEY",
      AN = "analytics_collection_enabled", NOTIF = "android.permission.POST_NOTIFICATIONS", LOGIN = "https://localhost/home/login",
      ALL = "{\"functionals\":true,\"analytics\":true}";
  MainActivity a;
  WebBridge b;
  /**
   * Opened through the application so the test reads the same files the activity writes;
   * Robolectric gives each test a fresh application, so stored values do not carry over.
   */
  SharedPreferences msg = prefs("com.google.firebase.messaging"), ana = prefs("com.google.firebase.analytics");

  /** A page whose current URL differs from the one first asked (a redirect). */
  @Implements(WebView.class)
  public static class Redirect extends ShadowWebView {
    /**
     * Static because Robolectric creates the shadow itself; null falls back to the real
     * last-loaded URL, and tearDown resets it so one test's fake URL cannot reach the next.
     */
    static String url;

    @Implementation
    protected String getUrl() {
      return url == null ? super.getUrl() : url;
    }
  }

  static SharedPreferences prefs(String name) {
    return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
  }

  void start(String url) {
    a = AppHarness.start(url).get();
    // Tests call the interface object directly, as page script would.
    b = (WebBridge) shadowOf(a.webView).getJavascriptInterface("FCAndroidApp");
  }

  @After
  public void tearDown() {
    Redirect.url = null;
  }

  @Test
  public void consentStoresFlagsRequestsTokenOnceAndAsksPermissionLater() {
    start(null);
    b.cookiesPreferencesSet(ON);
    // The flags are written synchronously and read with the opposite defaults, so a missing key
    // fails: functionals true turns auto_init on, and analytics false stores the collection flag
    // as false.
    assertTrue(msg.getBoolean("auto_init", false));
    assertFalse(ana.getBoolean(AN, true));
    // The token only arrives once queued looper work has run, and it equals the token held in the
    // messaging prefs.
    AppHarness.idle();
    assertNotNull(a.pendingNotificationToken);
    assertEquals(msg.getString("token", null), a.pendingNotificationToken);
    // Nothing is asked at once; the POST_NOTIFICATIONS request only shows up after 500 ms, so the
    // ask is posted with a delay.
    assertNull(shadowOf(a).getLastRequestedPermission());
    AppHarness.idleFor(500);
    PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
    assertEquals(NOTIF, r.requestedPermissions[0]);
    // With the pending token cleared, a second consent must fetch no token and ask nothing new
    // (the same request object), while the analytics flag now follows true.
    a.pendingNotificationToken = null;
    b.cookiesPreferencesSet(ALL);
    AppHarness.idleFor(600);
    assertNull(a.pendingNotificationToken);
    assertSame(r, shadowOf(a).getLastRequestedPermission());
    assertTrue(ana.getBoolean(AN, false));
  }

  @Test
  public void malformedConsentTurnsBothOffAndSavedTokenOrGrantedPermissionAskNothing() {
    start(null);
    // The permission is already granted and the saved token equals the messaging token, so consent
    // neither fetches a token nor asks for the permission.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NOTIF);
    msg.edit().putString("token", "t1").commit();
    a.prefs.edit().putString(KEY, "t1").commit();
    b.cookiesPreferencesSet(ALL);
    AppHarness.idleFor(600);
    assertNull(a.pendingNotificationToken);
    assertNull(shadowOf(a).getLastRequestedPermission());
    // Unparseable JSON counts as a refusal, so both flags become false.
    b.cookiesPreferencesSet("{functionals");
    assertFalse(msg.getBoolean("auto_init", true));
    assertFalse(ana.getBoolean(AN, true));
  }

  @Test
  public void pendingTokenIsPostedAtPageLoadAndSavedOnlyWhenTheSiteTakesIt() {
    start(null);
    b.cookiesPreferencesSet(ON);
    AppHarness.idle();
    String t = a.pendingNotificationToken;
    // Finishing the load injects script that posts the pending token to set_notification_token;
    // the string check pins the exact JSON shape.
    AppHarness.finishLoad(a);
    assertTrue(shadowOf(a.webView).getLastEvaluatedJavascript()
        .contains("https://localhost/home/set_notification_token\",{\"token\": \"" + t + "\"}"));
    // A false answer keeps the token pending; only true clears it and stores it under KEY.
    b.onNotificationTokenSetResponseCallback(false);
    assertEquals(t, a.pendingNotificationToken);
    b.onNotificationTokenSetResponseCallback(true);
    assertNull(a.pendingNotificationToken);
    assertEquals(t, a.prefs.getString(KEY, null));
  }

  @Test
  @Config(shadows = Redirect.class)
  public void loginRedirectRequestsToken() {
    // The load starts at the login URL but ends on /home/, and the activity treats that as a login
    // and fetches a token.
    start(LOGIN);
    Redirect.url = "https://localhost/home/";
    AppHarness.finishLoad(a);
    AppHarness.idle();
    assertNotNull(a.pendingNotificationToken);
    assertEquals(msg.getString("token", null), a.pendingNotificationToken);
  }

  @Test
  @Config(shadows = Redirect.class)
  public void loginRedirectAsksNoTokenWhenAutoInitOffOrOnePending() {
    // With auto_init false no token is fetched; in the second round a token already pending is
    // kept, not replaced.
    msg.edit().putBoolean("auto_init", false).commit();
    start(LOGIN);
    Redirect.url = "https://localhost/home/";
    AppHarness.finishLoad(a);
    AppHarness.idle();
    assertNull(a.pendingNotificationToken);
    msg.edit().putBoolean("auto_init", true).commit();
    start(LOGIN);
    a.pendingNotificationToken = "p";
    AppHarness.finishLoad(a);
    AppHarness.idle();
    assertEquals("p", a.pendingNotificationToken);
  }

  @Test
  public void reviewFailsWithoutStoreAndLaunchesFlowWithIt() {
    start(null);
    // Without the store package nothing starts and PlayCore logs the failure as its second entry;
    // after com.android.vending is installed, the same call starts the library's activity.
    b.requestReview();
    AppHarness.idle();
    assertNull(shadowOf(a).getNextStartedActivity());
    assertTrue(ShadowLog.getLogsForTag("PlayCore").get(1).msg.endsWith("Play Store app is either not installed or not the official version"));
    AppHarness.installPackage("com.android.vending", 1);
    b.requestReview();
    AppHarness.idle();
    assertEquals("review.ReviewActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void missingPlayServicesAskAndClosingRecreatesUntilTheyAreInstalled() {
    // startWithout runs the activity without Play services: a dialog shows and no URL loads. Each
    // dismissal recreates the activity (a new instance in the controller) until the package is
    // installed, and then the home page loads.
    ActivityController<MainActivity> c = AppHarness.startWithout(null);
    a = c.get();
    assertNull(shadowOf(a.webView).getLastLoadedUrl());
    ShadowDialog.getLatestDialog().dismiss();
    AppHarness.idle();
    assertNotSame(a, c.get());
    assertNull(shadowOf(c.get().webView).getLastLoadedUrl());
    AppHarness.installPackage("com.google.android.gms", 12451000);
    ShadowDialog.getLatestDialog().dismiss();
    AppHarness.idle();
    assertEquals("https://localhost/home/", shadowOf(c.get().webView).getLastLoadedUrl());
  }

  @Test
  public void closingTheCreateDialogWithoutPlayServicesOpensTheErrorScreen() {
    // Created, not resumed: onResume's own check would hold the error screen back.
    a = Robolectric.buildActivity(MainActivity.class).create().get();
    ShadowDialog.getLatestDialog().dismiss();
    AppHarness.idle();
    Intent i = shadowOf(a).getNextStartedActivity();
    assertEquals(ErrorActivity.class.getName(), i.getComponent().getClassName());
    // The error screen gets its text from a string resource through the ERROR_DESCRIPTION extra.
    assertEquals(a.getString(0x7f0e0060), i.getStringExtra("com.brinevo.ERROR_DESCRIPTION"));
  }
}
