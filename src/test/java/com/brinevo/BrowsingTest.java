/*
 * Robolectric tests of MainActivity's browsing behavior, each starting from a fresh activity on
 * PAGE through AppHarness. Two shadows replace platform parts: Rec keeps every evaluateJavascript
 * callback so a test can answer a page script by its index, and PrintRec captures the print
 * request. Tests call the web view's clients directly, feed the results of started screens back
 * with receiveResult, and advance the main looper so posted and delayed work runs.
 */
package com.brinevo;

import static android.app.Activity.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.print.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;
import app.bridge.WebBridge;
import com.brinevo.controller.*;
import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BrowsingTest.Rec.class, BrowsingTest.PrintRec.class})
public class BrowsingTest {
  /** Keeps every script callback, not only the last. */
  @Implements(WebView.class)
  public static class Rec extends ShadowWebView {
    /**
     * Callbacks in order of evaluation. On the first page-done, index 1 is the check whose true
     * saves the page, and a false at 0 or 2 can open the update screen.
     */
    final List<ValueCallback<String>> calls = new ArrayList<>();

    @Implementation
    protected void evaluateJavascript(String s, ValueCallback<String> c) {
      calls.add(c);
      // Calling super keeps the shadow's last-script record, which the song test reads.
      super.evaluateJavascript(s, c);
    }
  }

  /** The print job asked for (no print service here). */
  @Implements(PrintManager.class)
  public static class PrintRec {
    String name;
    PrintAttributes attrs;

    @Implementation
    protected PrintJob print(String n, PrintDocumentAdapter d, PrintAttributes at) {
      name = n;
      attrs = at;
      // Returning null is enough, since only the captured name and attributes are checked.
      return null;
    }
  }

  static final String PAGE = "https://localhost/shop/page";
  // Only its description is read, as the text that the error screen shows.
  static final WebResourceError ERR = new WebResourceError() {
    public int getErrorCode() { return -2; }
    public CharSequence getDescription() { return "net::ERR_FAILED"; }
  };
  ActivityController<MainActivity> c;
  MainActivity a;
  ShadowWebView w;
  WebChromeClient chrome;
  WebViewClient client;

  @Before
  public void setUp() {
    start(PAGE);
  }

  private void start(String url) {
    c = AppHarness.start(url);
    a = c.get();
    w = shadowOf(a.webView);
    chrome = w.getWebChromeClient();
    client = w.getWebViewClient();
  }

  private ValueCallback<String> call(int i) {
    return ((Rec) Shadow.extract(a.webView)).calls.get(i);
  }

  private static WebResourceRequest req(String url, boolean main) {
    // Dynamic proxy: getUrl answers the parsed URL and every other method answers main, which is
    // what isForMainFrame returns.
    return (WebResourceRequest) Proxy.newProxyInstance(BrowsingTest.class.getClassLoader(),
        new Class<?>[] {WebResourceRequest.class},
        (p, m, x) -> m.getName().equals("getUrl") ? Uri.parse(url) : main);
  }

  private String startedFor(Intent i) {
    // A second activity is built from the intent, and its last loaded URL is the start URL it
    // chose.
    return shadowOf(Robolectric.buildActivity(MainActivity.class, i).setup().get().webView).getLastLoadedUrl();
  }

  private Intent nextForResult() {
    // Consumes the next started-for-result intent, so two calls in a row show whether a second
    // screen was asked for.
    ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
    return r == null ? null : r.intent;
  }

  private static String text(Activity s) {
    return ((TextView) s.findViewById(R.id.description)).getText().toString();
  }

  private void pull(float y) {
    for (int act : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
      // ACTION_DOWN is 0, so the press lands at y and the move and release 300 pixels lower: a
      // downward pull at x 10.
      a.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, 10, act == 0 ? y : y + 300, 0));
    }
  }

  @Test
  public void startUrlTakesWebIntentDataThenSavedUrlAndUserAgentNamesTheApp() {
    // The user agent ends with the bridge name and the app version.
    assertTrue(a.webView.getSettings().getUserAgentString().endsWith(" FCAndroidApp/3.0.10"));
    // commit writes synchronously, so the activity built next reads the saved URL.
    a.prefs.edit().putString("com.brinevo.LAST_URL_KEY", "https://localhost/saved/").commit();
    Intent i = new Intent(a, MainActivity.class).putExtra("askedUrl", "intent://x")
        .setData(Uri.parse("http://localhost/data/"));
    // An http data URL wins over both askedUrl and the saved URL.
    assertEquals("http://localhost/data/", startedFor(i));
    // setData changes the same intent. With content data and an intent-scheme askedUrl, neither is
    // used and the saved URL loads.
    assertEquals("https://localhost/saved/", startedFor(i.setData(Uri.parse("content://x"))));
  }

  @Test
  public void pageDoneStopsRefreshFadesInAndSavesTheSeenPage() {
    a.refreshLayout.setRefreshing(true);
    // Progress 100 runs the page-done work: the refresh stops and the page's fade-in begins.
    AppHarness.finishLoad(a);
    assertFalse(a.refreshLayout.isRefreshing());
    // At 999 ms the page is still hidden and the spinner still animating. 300 ms later the fade
    // has ended and the spinner is gone.
    AppHarness.idleFor(999);
    assertEquals(View.INVISIBLE, a.webView.getVisibility());
    assertNotNull(a.loadingIndicator.getAnimation());
    AppHarness.idleFor(300);
    assertEquals(View.VISIBLE, a.webView.getVisibility());
    assertEquals(1f, a.webView.getAlpha(), 0f);
    assertEquals(View.GONE, a.loadingIndicator.getVisibility());
    assertNull(a.loadingIndicator.getAnimation());
    // Answering true to the second script saves PAGE as the last URL and takes shop from its path
    // as siteSlug.
    call(1).onReceiveValue("true");
    assertEquals("shop", a.siteSlug);
    assertEquals(PAGE, a.prefs.getString("com.brinevo.LAST_URL_KEY", null));
  }

  @Test
  public void laterPagesSkipFeatureCheckAndUnseenOrOffHostPagesAreNotSavedNorSung() {
    AppHarness.finishLoad(a);
    // onPageStarted sets musicReady, which lets the second finishLoad run the page-done work
    // again.
    client.onPageStarted(a.webView, PAGE, null);
    AppHarness.finishLoad(a);
    List<?> calls = ((Rec) Shadow.extract(a.webView)).calls;
    // Three scripts come from the first page and two from the second, which skips the feature
    // check.
    assertEquals(5, calls.size());
    // The later page's save check sits at index 3, and answering false saves nothing.
    call(3).onReceiveValue("false");
    assertNull(a.prefs.getString("com.brinevo.LAST_URL_KEY", null));
    // An off-host page: neither its page-done nor the pause that follows evaluates a script, so
    // the count stays at 5.
    a.webView.loadUrl("https://appleid.apple.com/auth/authorize");
    client.onPageStarted(a.webView, null, null);
    AppHarness.finishLoad(a);
    c.pause();
    assertEquals(5, calls.size());
  }

  @Test
  public void tooOldAppOpensUpdateScreenWhoseButtonOpensStoreAndRecreates() {
    AppHarness.finishLoad(a);
    // A false from the update check starts UpdateActivity for a result.
    call(2).onReceiveValue("false");
    Intent i = nextForResult();
    UpdateActivity u = Robolectric.buildActivity(UpdateActivity.class, i).setup().get();
    // The message carries the app version in parentheses on a second line.
    assertEquals("A new version of the app is required.\n(3.0.10)", text(u));
    u.findViewById(R.id.action_button).performClick();
    // The button opens the app's market page and finishes the screen.
    assertEquals("market://details?id=com.brinevo", shadowOf(u).getNextStartedActivity().getDataString());
    assertTrue(u.isFinishing());
    // Feeding the update screen's result back makes MainActivity recreate itself, so after idling
    // the controller holds a new instance.
    shadowOf(a).receiveResult(i, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
    AppHarness.idle();
    assertNotSame(a, c.get());
  }

  @Test
  public void updateChecksIgnoreUndefinedAskOnceAndFallBackToStorePage() {
    AppHarness.finishLoad(a);
    // A JSON-quoted undefined is not taken as false and opens nothing.
    call(2).onReceiveValue("\"undefined\"");
    assertNull(nextForResult());
    call(0).onReceiveValue("false");
    // Two false answers still start only one update screen.
    call(2).onReceiveValue("false");
    Intent i = nextForResult();
    assertNull(nextForResult());
    String web = "https://play.google.com/store/apps/details?id=com.android.chrome";
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    // Only the web store page gets a handler. With checkActivities on, starting an intent that no
    // activity resolves throws, so the market link fails and the button falls back to the web
    // page.
    shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
    shadowOf(a.getApplication()).checkActivities(true);
    UpdateActivity u = Robolectric.buildActivity(UpdateActivity.class, i).setup().get();
    // This screen's message comes from the app's string resources.
    assertEquals(a.getString(2131623977), text(u));
    u.findViewById(R.id.action_button).performClick();
    assertEquals(web, shadowOf(u).getNextStartedActivity().getDataString());
  }

  @Test
  public void loadErrorOpensErrorScreenWhoseRetryReloads() {
    // A main-frame error opens ErrorActivity for a result, showing the error's description.
    client.onReceivedError(a.webView, req(PAGE, true), ERR);
    Intent i = nextForResult();
    ErrorActivity e = Robolectric.buildActivity(ErrorActivity.class, i).setup().get();
    assertEquals("net::ERR_FAILED", text(e));
    e.findViewById(R.id.action_button).performClick();
    assertTrue(e.isFinishing());
    // Retrying with a page already loaded reloads the same activity once and clears errorShown.
    shadowOf(a).receiveResult(i, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    assertEquals(1, w.getReloadInvocations());
    assertFalse(a.errorShown);
  }

  @Test
  public void subFrameAndRepeatedErrorsShowNothingAndRetryWithoutPageRecreates() {
    start("https://other.example/"); // waits in the link dialog: nothing loaded
    // A sub-frame error opens no screen.
    client.onReceivedError(a.webView, req(PAGE, false), ERR);
    assertNull(nextForResult());
    client.onReceivedError(a.webView, req(PAGE, true), ERR);
    // errorShown stays set after the first screen, so the second main-frame error starts none.
    client.onReceivedError(a.webView, req(PAGE, true), ERR);
    Intent i = nextForResult();
    assertNull(nextForResult());
    // With nothing loaded, RESULT_OK recreates the activity instead of reloading.
    shadowOf(a).receiveResult(i, RESULT_OK, null);
    AppHarness.idle();
    assertNotSame(a, c.get());
  }

  @Test
  public void linksStayOnAppHostAndAppleSignInElseAskThenOpenOutside() {
    // Host matching ignores case, and Apple sign-in stays in the app; false lets the web view load
    // both.
    assertFalse(client.shouldOverrideUrlLoading(a.webView, req("https://LOCALHOST/shop/x", true)));
    assertFalse(client.shouldOverrideUrlLoading(a.webView, req("https://appleid.apple.com/auth/authorize", true)));
    // A link to a foreign host is taken over, and the user is asked first.
    assertTrue(client.shouldOverrideUrlLoading(a.webView, req("https://other.example/p", true)));
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Open this link outside the app?", shadowOf(d).getTitle().toString());
    // Accepting disables MainActivity's component, opens the link in another app and reloads the
    // page once. Within 500 ms the component is enabled again.
    d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppHarness.idle();
    ComponentName me = new ComponentName(a, MainActivity.class);
    assertEquals(COMPONENT_ENABLED_STATE_DISABLED, a.getPackageManager().getComponentEnabledSetting(me));
    assertEquals("https://other.example/p", shadowOf(a).getNextStartedActivity().getDataString());
    assertEquals(1, w.getReloadInvocations());
    AppHarness.idleFor(500);
    assertEquals(COMPONENT_ENABLED_STATE_ENABLED, a.getPackageManager().getComponentEnabledSetting(me));
  }

  @Test
  public void openOnWebsiteLinkGoesOutsideAndCancelOnlyCloses() {
    String out = "https://localhost/shop/x?openonwebsite=true";
    // The openonwebsite=true query sends even an own-host link out at once, without asking, and
    // reloads the page.
    assertTrue(client.shouldOverrideUrlLoading(a.webView, req(out, true)));
    assertEquals(out, shadowOf(a).getNextStartedActivity().getDataString());
    assertEquals(1, w.getReloadInvocations());
    // Other schemes such as mailto ask first. Cancelling only closes the dialog, yet the reload
    // count still rises to 2.
    assertTrue(client.shouldOverrideUrlLoading(a.webView, req("mailto:x@example.com", true)));
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    AppHarness.idle();
    assertFalse(d.isShowing());
    assertNull(shadowOf(a).getNextStartedActivity());
    assertEquals(2, w.getReloadInvocations());
    shadowOf(a.getApplication()).checkActivities(true); // no app on the device opens the link
    // Even when no app can open the link, the component ends up enabled again after 500 ms.
    assertTrue(client.shouldOverrideUrlLoading(a.webView, req(out, true)));
    AppHarness.idleFor(500);
    ComponentName me = new ComponentName(a, MainActivity.class);
    assertEquals(COMPONENT_ENABLED_STATE_ENABLED, a.getPackageManager().getComponentEnabledSetting(me));
  }

  @Test
  public void pullReloadsUnlessPageScrolledOrPressedNearTop() {
    AppHarness.finishLoad(a);
    // 1300 ms covers the fade-in, so the page is visible before the pull.
    AppHarness.idleFor(1300);
    a.webView.setRight(320); // the size a device's web view would take
    a.webView.setBottom(470);
    // A page scrolled down by 50 ignores the pull.
    a.webView.scrollTo(0, 50);
    pull(100);
    assertEquals(0, w.getReloadInvocations());
    a.webView.scrollTo(0, 0);
    // At the top, a pull starting at y 100 reloads.
    pull(100);
    assertEquals(1, w.getReloadInvocations());
    client.onPageStarted(a.webView, PAGE, null);
    AppHarness.finishLoad(a);
    // The next page-done ends the refresh indicator.
    assertFalse(a.refreshLayout.isRefreshing());
    // A pull starting at y 10 is near enough the top that nothing reloads.
    pull(10);
    assertEquals(1, w.getReloadInvocations());
  }

  @Test
  public void backGoesBackOnlyWhenLoadedAndNoFullScreenView() {
    // Gives the web view history entries to go back through.
    for (String u : new String[] {"a", "b", PAGE}) w.pushEntryToHistory(u);
    KeyEvent back = new KeyEvent(0, KeyEvent.KEYCODE_BACK);
    // Before the page has loaded, back is consumed without going back.
    assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    AppHarness.finishLoad(a);
    a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    assertEquals(1, w.getGoBackInvocations());
    // While a full-screen view shows, back does not go back either.
    chrome.onShowCustomView(new View(a), () -> {});
    a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    assertEquals(1, w.getGoBackInvocations());
  }

  @Test
  public void pickedFileOrNullReachesThePageOnce() {
    List<Uri[]> got = new ArrayList<>();
    // Returning true keeps the callback with the app, and a chooser is started for a result.
    assertTrue(chrome.onShowFileChooser(a.webView, got::add, null));
    Intent i = nextForResult();
    assertEquals(Intent.ACTION_CHOOSER, i.getAction());
    Intent data = new Intent().setData(Uri.parse("content://docs/1"));
    shadowOf(a).receiveResult(i, RESULT_OK, data);
    // A second result for the same request does not reach the page again.
    shadowOf(a).receiveResult(i, RESULT_OK, data);
    chrome.onShowFileChooser(a.webView, got::add, null);
    // Cancelling delivers null to the second callback.
    shadowOf(a).receiveResult(nextForResult(), RESULT_CANCELED, null);
    assertEquals(2, got.size());
    assertArrayEquals(new Uri[] {data.getData()}, got.get(0));
    assertNull(got.get(1));
  }

  // Native graphics give real bitmap pixels, which the poster checks need.
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void fullScreenViewFadesInLocksAndHidingRestoresTheWindow() {
    FrameLayout decor = (FrameLayout) a.getWindow().getDecorView();
    int flags = decor.getSystemUiVisibility();
    // The orientation set before showing is the one that hiding restores, even after a change made
    // while in full screen.
    a.setRequestedOrientation(1);
    View v = new View(a);
    boolean[] hidden = {false};
    chrome.onShowCustomView(v, () -> hidden[0] = true);
    assertSame(decor, v.getParent());
    assertTrue(a.navigationLocked);
    // 700 ms covers the fade-in, and later the fade-out that IndexedAnimatorListener ends.
    AppHarness.idleFor(700);
    assertEquals(1f, v.getAlpha(), 0f);
    a.setRequestedOrientation(0);
    chrome.onHideCustomView();
    AppHarness.idleFor(700);
    assertNull(v.getParent());
    assertEquals(flags, decor.getSystemUiVisibility());
    assertEquals(1, a.getRequestedOrientation());
    assertTrue(hidden[0]);
    assertFalse(a.navigationLocked);
    Bitmap p = chrome.getDefaultVideoPoster();
    int width = a.getResources().getDisplayMetrics().widthPixels;
    // The default poster is as tall as the screen is wide, opaque black near the top-left and
    // opaque white at the center.
    assertEquals(width, p.getHeight());
    assertEquals(0xff000000, p.getPixel(1, 1));
    assertEquals(0xffffffff, p.getPixel(width / 2, width / 2));
  }

  @Test
  public void printStartsA4JobNamedAfterTheApp() {
    ((WebBridge) w.getJavascriptInterface("FCAndroidApp")).print();
    // Idling lets the work posted to the main looper run, including the print request.
    AppHarness.idle();
    PrintRec p = Shadow.extract(a.getSystemService(PrintManager.class));
    assertEquals("Brinevo document", p.name);
    // The job is named after the app and uses ISO A4 paper.
    assertEquals(PrintAttributes.MediaSize.ISO_A4, p.attrs.getMediaSize());
  }

  @Test
  public void leavingStopsSongsAndComingBackResumesThem() {
    AppHarness.finishLoad(a);
    // Pausing after a page-done stops the page's songs and resuming restarts them, each through a
    // script.
    c.pause();
    assertEquals("(function () {stopAllSong();})();", w.getLastEvaluatedJavascript());
    c.resume();
    assertEquals("(function () {resumeAllSong();})();", w.getLastEvaluatedJavascript());
  }

  @Test
  public void rootViewHeightFollowsTheVisibleFrame() {
    // A 170-pixel display gives a 170-pixel visible frame, and after layout the refresh layout
    // takes that height.
    shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(170);
    a.refreshLayout.requestLayout();
    AppHarness.idle();
    assertEquals(170, a.refreshLayout.getLayoutParams().height);
  }
}
