/*
 * Unit-tests ComponentHolder under Robolectric, together with a few supporting types. Each
 * constructor overload wraps a different helper, and the argument shape picks the behaviour under
 * test. Each test drives one holder and compares results gathered in rec, or log lines read from
 * ShadowLog through logs(). tearDown turns auto logging back on, because one test switches it off
 * through the context.
 */
package com.brinevo;

import static java.util.Arrays.asList;
import static measurement.ConsentType.*;
import static org.junit.Assert.*;
import static com.brinevo.AppHarness.idleFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.*;
import android.util.Log;
import android.view.*;
import android.widget.*;
import androidx.activity.result.ActivityResult;
import androidx.fragment.app.*;
import app.auth.*;
import app.messaging.ComponentHolder;
import app.social.*;
import com.android.billingclient.api.ProxyBillingActivityV2;
import com.brinevo.controller.R;
import gmsrequests.*;
import gmsservice.*;
import gmstasks.TaskSource;
import inject.ValueSupplier;
import java.util.*;
import measurement.*;
import menu.*;
import menuwidget.OverflowPresenter;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import reflection.ThrowableSuppressionHelper;
import scheduling.*;
import sdksettings.UserSettings;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
  private final Context ctx = RuntimeEnvironment.getApplication();
  /**
   * Shared sink for callback arguments and values; assertions depend on its order.
   */
  private final List<Object> rec = new ArrayList<>();

  @After
  public void tearDown() {
    UserSettings.setAutoLogEnabled(ctx, true);
  }

  private static List<String> logs(String tag) {
    // Each entry becomes its android.util.Log priority number plus the message, so "6…" is ERROR,
    // "5…" WARN and "4…" INFO.
    return ShadowLog.getLogsForTag(tag).stream().map(l -> l.type + l.msg).toList();
  }

  @Test
  public void notificationParams() {
    var b = new Bundle();
    // Tokens are split on spaces into key=value pairs after every "K" is expanded to
    // _loc_key=fileSizeSuffix, so "gcm.n.sK" becomes a localisation-key entry; the keys mix the
    // gcm.notification. and gcm.n. prefixes.
    for (var kv : "gcm.notification.t=T gcm.n.b=B gcm.notification.b=X gcm.n.y=TRUE gcm.n.o=1 gcm.n.n=12 gcm.n.x=x gcm.n.a=[1,\"a\"] gcm.notification.e=1 google.c.a.e=1 from=f gcm.n.sK gcm.n.s_loc_args=[5,\"MB\"] gcm.n.fK gcm.n.f_loc_args=[5] gcm.n.uK gcm.n.m_loc_key=no_such".replace("K", "_loc_key=fileSizeSuffix").split(" ")) {
      b.putString(kv.split("=")[0], kv.split("=")[1]);
    }
    var h = new ComponentHolder(b);
    // gcm.n.l is added only after construction, and the holder does not see it.
    b.putString("gcm.n.l", "L");
    // A gcm.notification. key is found under its gcm.n. name, and when both forms exist the short
    // one wins ("B", not "X").
    assertEquals(asList("T", "B", null), asList(h.getRawParam("gcm.n.t"), h.getRawParam("gcm.n.b"), h.getRawParam("gcm.n.l")));
    // "TRUE" and "1" read as true; "12" and a missing key read as false.
    assertEquals(asList(true, true, false, false), asList(h.getBooleanParam("gcm.n.y"), h.getBooleanParam("gcm.n.o"), h.getBooleanParam("gcm.n.n"), h.getBooleanParam("gcm.n.l")));
    // Text that is not a number, or a missing key, gives null rather than throwing.
    assertEquals(asList(12, null, null), asList(h.getIntParam("gcm.n.n"), h.getIntParam("gcm.n.x"), h.getIntParam("gcm.n.l")));
    assertEquals(asList("a", null), asList(h.getJsonArrayParam("gcm.n.a").optString(1), h.getJsonArrayParam("gcm.n.x")));
    // t returns its plain value; s formats the fileSizeSuffix resource with [5,"MB"] into "5 MB";
    // f has too few arguments and gives null; u has no arguments and returns the raw format; m
    // names no resource and l is absent, so both give null.
    for (var k : "t s f u m l".split(" ")) rec.add(h.getLocalizedParam(ctx.getResources(), "android", "gcm.n." + k));
    assertEquals(asList("T", "5 MB", null, "%1$s %2$s", null, null), rec);
    // Every gcm.n. and gcm.notification. key is dropped and the others are kept.
    assertEquals(Set.of("google.c.a.e", "from"), h.filteredCopy().keySet());
    assertTrue(ComponentHolder.hasNotificationFlag(b));
    assertEquals("t", ComponentHolder.stripNotificationPrefix("gcm.n.t"));
  }

  @Test
  public void consentMapCodesAndRoundTrip() {
    // toString writes a leading 1 and then one digit per consent type; 30, -10, -30 and API give
    // 3, 2, 4 and 1, then -20 and the unknown code 7 overwrite the first and last with 1 and 0.
    var m = new ComponentHolder(10);
    m.setConsentFromCode(AD_STORAGE, 30);
    m.setConsentFromCode(ANALYTICS_STORAGE, -10);
    m.setConsentFromCode(AD_USER_DATA, -30);
    m.putStatus(AD_PERSONALIZATION, ConsentSource.API);
    assertEquals("13241", m.toString());
    m.setConsentFromCode(AD_STORAGE, -20);
    m.setConsentFromCode(AD_PERSONALIZATION, 7);
    assertEquals("11240", m.toString());
    assertEquals(m.getValue(), ComponentHolder.fromString("11240").getValue());
    // An unknown character parses as 0 ("12x04" becomes "12004"), while a wrong length or a first
    // digit other than 1 yields the default "10000".
    assertEquals("12004", ComponentHolder.fromString("12x04").toString());
    for (var bad : asList("1324", "23241", "")) assertEquals("10000", ComponentHolder.fromString(bad).toString());
  }

  @Test
  public void schedulingConfigOnDefaultClock() {
    // Code 16 yields a SchedulingConfig on the system clock, checked to within five seconds of
    // now.
    var c = (SchedulingConfig) new ComponentHolder(16).get();
    assertTrue(Math.abs(c.clock.getTime() - System.currentTimeMillis()) < 5000);
    // Three values per JobPriority in enum order (delta, max delay, flags): 30 s, 1 day, none; 1
    // day, 1 day, DEVICE_IDLE; 1 s, 1 day, none.
    for (var p : priority.JobPriority.values()) rec.addAll(asList(c.values.get(p).delta, c.values.get(p).maxAllowedDelay, c.values.get(p).flags));
    long day = 86_400_000L;
    assertEquals(asList(30_000L, day, Set.of(), day, day, Set.of(JobFlag.DEVICE_IDLE), 1_000L, day, Set.of()), rec);
    // A supplier that returns null for the clock makes get() fail and name the missing property.
    var e = assertThrows(NullPointerException.class, () -> new ComponentHolder(0, (ValueSupplier) () -> null).get());
    assertEquals("missing required property: clock", e.getMessage());
  }

  public static class Fonts extends ContentProvider {
    static String asked;
    public boolean onCreate() { return true; }
    /**
     * Stores the selection plus its first argument so the test can see the query the holder built;
     * returns an empty cursor with the requested columns.
     */
    public Cursor query(Uri u, String[] p, String s, String[] a, String o) { asked = s + a[0]; return new MatrixCursor(p); }
    public String getType(Uri u) { return null; }
    public Uri insert(Uri u, ContentValues v) { return null; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void fontProviderQueryAndClose() {
    Robolectric.setupContentProvider(Fonts.class, "fonts");
    Uri uri = Uri.parse("content://fonts/f");
    var h = new ComponentHolder(ctx, uri);
    assertEquals("_id", h.queryProvider(uri, new String[] {"_id"}, new String[] {"R"}).getColumnName(0));
    // The holder sent "query = ?" as selection, with the selection argument "R".
    assertEquals("query = ?R", Fonts.asked);
    h.close();
    // close releases the ContentProviderClient the holder keeps as its value.
    assertTrue(shadowOf((ContentProviderClient) h.getValue()).isReleased());
    // An authority with no provider makes the query return null, and close still completes.
    var none = new ComponentHolder(ctx, Uri.parse("content://none"));
    assertNull(none.queryProvider(uri, null, new String[] {"x"}));
    none.close();
  }

  @Test
  public void contentInfoBuild() {
    var clip = ClipData.newPlainText("l", "t");
    var h = new ComponentHolder(clip, 2);
    var x = new Bundle();
    Uri link = Uri.parse("https://x");
    // Each setter lands on the built ContentInfo, next to the clip and source given to the
    // constructor.
    h.setFlags(1);
    h.setExtras(x);
    h.setLinkUri(link);
    var i = h.buildContent().content.info;
    assertEquals(asList(clip, 2, 1, x, link), asList(i.getClip(), i.getSource(), i.getFlags(), i.getExtras(), i.getLinkUri()));
  }

  @Test
  public void dialogUriAndGamingHost() {
    var p = new Bundle();
    p.putString("app_id", "1");
    // A dialog name plus params becomes a web dialog URL with the params as its query string;
    // "tournament" with null params goes to a different host with no query.
    assertEquals("https://m.facebook.com/v17.0/dialog/feed?app_id=1", new ComponentHolder("feed", p).getValue().toString());
    assertEquals("https://fb.gg/dialog/tournament", new ComponentHolder("tournament", null).getValue().toString());
  }

  @Test
  public void eventsDroppedWhileAutoLogOff() {
    // The explicit "shop" name prefixes the first line; "drop" is never logged while auto logging
    // is off; afterwards the package name is the default prefix.
    new ComponentHolder(ctx, "shop").logEvent("buy", null);
    UserSettings.setAutoLogEnabled(ctx, false);
    new ComponentHolder(ctx).logEvent("drop", null);
    UserSettings.setAutoLogEnabled(ctx, true);
    new ComponentHolder(ctx).logEvent("view", null);
    assertEquals(asList("4shop: buy", "4com.brinevo: view"), logs("EventLogger"));
  }

  @Test
  public void logLevelRouting() {
    // The first flag gives the "monitored" label, the second alone the plain label, and neither
    // gives "unreported". ASSERT is logged at ERROR priority. Arguments follow ": " joined by ",
    // ", but per the expected list the four-argument call prints the message only.
    var h = new ComponentHolder(0, new MeasurementService());
    h.logAtLevel(Log.ERROR, "e", asList(1), true, true);
    h.logAtLevel(Log.ERROR, "e", asList(1, 2), false, false);
    h.logAtLevel(Log.ASSERT, "e", asList(1, 2, 3), false, true);
    h.logAtLevel(Log.WARN, "w", asList(), true, false);
    h.logAtLevel(Log.WARN, "w", asList(1, 2, 3, 4), false, false);
    h.logAtLevel(Log.WARN, "w", asList(1), false, true);
    // Levels 2 to 4 are labelled by name, whatever the flags.
    for (int level = Log.VERBOSE; level <= Log.INFO; level++) h.logAtLevel(level, "x", asList(), false, false);
    assertEquals(asList("6[monitoredError] e: 1", "6[unreportedError] e: 1, 2", "6[error] e: 1, 2, 3", "5[monitoredWarning] w",
        "5[unreportedWarning] w", "5[warning] w: 1", "2[verbose] x", "3[debug] x", "4[info] x"), logs("Measurement"));
  }

  @Test
  public void menuCallbacks() {
    MenuModel root = new MenuModel(), shown = new MenuModel();
    var item = new MenuEntry();
    var sub = new SubMenuModel(root, item);
    var pr = new OverflowPresenter();
    pr.menu = root;
    pr.callback = new MenuPresenterCallback() {
      public void onMenuClosed(MenuModel m, boolean all) { rec.add(m); }
      public boolean canOpenSubMenu(MenuModel m) { return rec.add(m == sub); }
    };
    var ph = new ComponentHolder(0, pr);
    root.callback = shown.callback = ph;
    var popup = new CascadingPopup();
    popup.shownMenus.addAll(asList(new ShownMenuInfo(root), new ShownMenuInfo(shown)));
    var h = new ComponentHolder(0, popup);
    // Per the assertions, the open runs 200 ms after posting: nothing is recorded at 199 ms.
    h.postDelayedMenuOpen(root, item);
    idleFor(199);
    assertEquals(asList(), rec);
    idleFor(1);
    h.postDelayedMenuOpen(root, item);
    h.cancelMenuOpen(root, item);
    h.postDelayedMenuOpen(root, item);
    h.postDelayedMenuOpen(new MenuModel(), item);
    idleFor(500);
    assertFalse(ph.canOpenSubMenu(root));
    ph.onMenuClosed(sub, true);
    assertEquals(asList(shown, true, root, sub), rec);
    rec.clear();
    var host = Robolectric.setupActivity(Activity.class);
    androidx.appcompat.widget.Toolbar bar = new androidx.appcompat.widget.Toolbar(host);
    // The provider's host records "s" on invalidateMenu, so each dismissPopups call that reaches
    // it adds one entry.
    bar.menuHost.menuProviders.add(new ActivityMenuProvider(new FragmentActivity() { public void invalidateMenu() { rec.add("s"); } }));
    var t = new ComponentHolder(0, bar);
    t.dismissPopups(root);
    bar.menuView.presenter = pr;
    var w = pr.overflowPopup = new PopupWindow(new View(host), 9, 9);
    t.dismissPopups(root);
    w.showAtLocation(host.getWindow().getDecorView(), 0, 0, 0);
    t.dismissPopups(root);
    // Three dismissPopups calls (no presenter, presenter set, overflow popup showing) leave only
    // two entries.
    assertEquals(asList("s", "s"), rec);
  }

  private static class Remote extends Binder {
    List<Object> got;
    IBinder answer;
    /**
     * Checks the "svc" interface token, keeps the callback binder written first, then records the
     * transaction code, an int and a string array.
     */
    protected boolean onTransact(int code, Parcel d, Parcel r, int f) {
      d.enforceInterface("svc");
      answer = d.readStrongBinder();
      got = asList(code, d.readInt(), asList(d.createStringArray()));
      return true;
    }
  }

  @Test
  public void remoteCallByKind() throws Exception {
    Remote f = new Remote(), m = new Remote();
    TaskSource fs = new TaskSource(), ms = new TaskSource();
    // Codes 4 and 5 choose a feature request and a module request; per the assertions, the feature
    // call goes out as transaction 2 and the module call as 1, each with the int 1 and its names.
    new ComponentHolder(4, new FeatureRequest("a")).writeBinderToParcel(new FeatureClient(new FeatureService(f, "svc")), fs);
    new ComponentHolder(5, new ModuleRequest("b", "c")).writeBinderToParcel(new ModuleClient(new ModuleService(m, "svc")), ms);
    assertEquals(asList(2, 1, asList("a")), f.got);
    assertEquals(asList(1, 1, asList("b", "c")), m.got);
    // Each captured callback gets transaction 1 carrying 0 then 7; the feature task resolves to
    // true and the module task to 7.
    for (var r : asList(f, m)) {
      var p = Parcel.obtain();
      p.writeInt(0);
      p.writeInt(7);
      r.answer.transact(1, p, null, 0);
    }
    assertEquals(asList(true, 7), asList(fs.task.getResult(), ms.task.getResult()));
  }

  @Test
  public void billingProxyResult() {
    var a = Robolectric.setupActivity(ProxyBillingActivityV2.class);
    // The receiver set here records whatever code is forwarded; an OK result with RESPONSE_CODE 3
    // forwards 3.
    a.E = new ResultReceiver(null) {
      protected void onReceiveResult(int code, Bundle data) { rec.add(code); }
    };
    new ComponentHolder(0, a).onActivityResult(new ActivityResult(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 3)));
    assertEquals(asList(3), rec);
    var b = Robolectric.setupActivity(ProxyBillingActivityV2.class);
    // A cancelled result with no data is logged with response code 6, and both activities end up
    // finishing.
    new ComponentHolder(0, b).onActivityResult(new ActivityResult(Activity.RESULT_CANCELED, null));
    assertTrue(a.isFinishing() && b.isFinishing());
    var log = logs("ProxyBillingActivityV2").toString();
    assertTrue(log.contains("resultCode -1 and billing's responseCode: 3") && log.contains("resultCode 0 and billing's responseCode: 6"));
  }

  @Test
  public void inputContentAndEmojiHelper() {
    Uri u = Uri.parse("content://c"), link = Uri.parse("https://l");
    var d = new ClipDescription("gif", new String[] {"image/gif"});
    // The input-content info exposes the URI, description and link given; a TextView yields an
    // emoji helper bound to that same view, and a null view is rejected.
    var i = ((inputcontent.InputContentPlatform) new ComponentHolder(u, d, link).getValue()).info;
    assertEquals(asList(u, d, link), asList(i.getContentUri(), i.getDescription(), i.getLinkUri()));
    var tv = new TextView(ctx);
    assertSame(tv, ((emoji.EmojiViewHelper) new ComponentHolder(tv).getValue()).view);
    assertThrows(NullPointerException.class, () -> new ComponentHolder((TextView) null));
  }

  @Test
  public void authSocialTypesDialogAndSuppression() throws Exception {
    assertEquals(3, AuthConstants.defaultSettings.kind);
    var o = new DefaultOptions();
    // DefaultOptions equals the shared instance, differs from other types and shares its hash
    // code.
    assertEquals(asList(true, false, o.hashCode()), asList(o.equals(DefaultOptions.instance), o.equals(""), DefaultOptions.instance.hashCode()));
    assertEquals("facebook/instagram", SocialNetwork.FACEBOOK + "/" + SocialNetwork.INSTAGRAM);
    var d = new BlockingDialog(new SocialSession(), Robolectric.setupActivity(FragmentActivity.class));
    d.show();
    assertTrue(d.isShowing());
    // The dialog's context wraps the BlockingDialog style.
    assertEquals(R.style.BlockingDialog, ((ContextThemeWrapper) d.getContext()).getThemeResId());
    var t = new Throwable();
    // The stored reflective method attaches the exception to t as suppressed.
    ThrowableSuppressionHelper.addSuppressedMethod.invoke(t, new Exception("x"));
    assertEquals("x", t.getSuppressed()[0].getMessage());
  }
}
