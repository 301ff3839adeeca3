/*
 * Exercises MainActivity's purchase path through its JavaScript bridge: loading buyable products,
 * validation by the site, the billing flow, acknowledgement, granting and restore on resume.
 * StoreShelf seeds the products and purchases the billing client answers with, and tearDown
 * empties it. pump() advances the looper and drains the billing client's executor, so callbacks
 * that hop between threads settle. The product id and token stay in the activity's prefs until the
 * site confirms a grant. Most tests start from ready(), which finishes the first load and loads
 * products a and c.
 */
package com.brinevo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import app.bridge.WebBridge;
import billing.BillingOutcome;
import billing.StoreShelf;
import com.android.billingclient.api.Purchase;
import com.brinevo.controller.MainActivity;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
  /**
   * Prefs keys that hold a purchase awaiting a grant.
   */
  static final String PID = "com.brinevo.PURCHASE_PRODUCT_ID_KEY", TOK = "com.brinevo.PURCHASE_TOKEN_KEY";
  /**
   * An unacknowledged purchase of "a" in state 1; GRANT is the piece of injected script that asks
   * the site to grant it.
   */
  static final String BUY = "{\"productId\":\"a\",\"purchaseToken\":\"t1\",\"acknowledged\":false,\"purchaseState\":1}";
  static final String GRANT = "grant_purchase_v2\",{\"sku\": \"a\",\"purchaseToken\": \"t1\"}";
  ActivityController<MainActivity> controller;
  MainActivity activity;
  WebBridge bridge;
  ShadowWebView web;

  @Before
  public void setUp() {
    ShadowChoreographer.setPaused(true); // the spinner's endless animation must not move the clock on idle()
    // "a" carries an offer token and "c" has none; a later test checks that the flow uses
    // "offer-a".
    StoreShelf.addProduct("a", "A", "1 EUR", "offer-a");
    StoreShelf.addProduct("c", "C", "2 EUR", null);
    controller = AppHarness.start(null);
    activity = controller.get();
    web = shadowOf(activity.webView);
    bridge = (WebBridge) web.getJavascriptInterface("FCAndroidApp");
  }

  @After
  public void tearDown() {
    StoreShelf.clear();
  }

  /**
   * Billing work runs on the client's executor and posts back to the main thread. Each round waits
   * for the executor queue to drain, using an empty task, then idles one frame; four rounds let
   * chains that cross threads several times settle.
   */
  private void pump(long ms) throws Exception {
    AppHarness.idleFor(ms);
    for (int i = 0; i < 4; i++) {
      activity.billingClient.executor.submit(() -> null).get();
      AppHarness.idleFor(20); // a frame: lets the spinner's traversal lift its sync barrier
    }
  }

  // First load done (restore and fade-in run), products "a" and "c" loaded.
  private void ready() throws Exception {
    AppHarness.finishLoad(activity);
    bridge.initBuyableElements("[\"a\",\"c\"]");
    pump(1000);
  }

  private String error() {
    return shadowOf(activity).getNextStartedActivity().getStringExtra("com.brinevo.ERROR_DESCRIPTION");
  }

  @Test
  public void initBuyableElementsLoadsKnownProductsAndRetriesACallMadeWhileConnecting() throws Exception {
    // Both calls arrive while billing still connects: "a" loads, "b" is unknown and dropped, and
    // the "c" call is retried, arriving only after 500 ms.
    bridge.initBuyableElements("[\"a\",\"b\"]");
    bridge.initBuyableElements("[\"c\"]");
    pump(0);
    assertEquals(Set.of("a"), activity.pendingCallbacks.keySet());
    pump(500);
    assertEquals(Set.of("a", "c"), activity.pendingCallbacks.keySet());
  }

  @Test
  public void buyElementShowsSpinnerAndAsksTheSiteToValidate() throws Exception {
    ready();
    bridge.buyElement("a");
    // Buying hides the page behind the spinner and injects script that posts the sku to
    // validate_purchase and returns data.validated to onPurchaseValidatedResponseCallback.
    assertTrue(activity.loading);
    assertEquals(View.VISIBLE, activity.loadingIndicator.getVisibility());
    assertEquals(View.INVISIBLE, activity.webView.getVisibility());
    assertTrue(web.getLastEvaluatedJavascript().contains("https://localhost/home/google_play/validate_purchase\",{\"sku\": \"a\"}"));
    assertTrue(web.getLastEvaluatedJavascript().contains("FCAndroidApp.onPurchaseValidatedResponseCallback(\"a\", data.validated)"));
  }

  @Test
  public void catalogueAndBuyRules() throws Exception {
    // A malformed product list loads nothing, and a purchase during the first load makes no
    // dialog.
    bridge.initBuyableElements("[\"a\",");
    bridge.buyElement("a"); // still loading: ignored
    pump(1000);
    assertTrue(activity.pendingCallbacks.isEmpty());
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    AppHarness.finishLoad(activity);
    bridge.buyElement("a");
    // After the load, buying an unloaded product shows a dialog: the negative button just closes
    // it, the positive one reloads the page.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("This product is not available in the app.", shadowOf(dialog).getTitle().toString());
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    pump(0);
    assertEquals(0, web.getReloadInvocations());
    bridge.buyElement("a");
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    pump(0);
    assertEquals(1, web.getReloadInvocations());
  }

  @Test
  public void discountDialogBuysInTheAppAnyway() throws Exception {
    ready();
    bridge.discountAvailableOnWebsite("a");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(shadowOf(dialog).getTitle().toString().startsWith("A discount is offered"));
    // The positive button still goes on to validation by the site.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    pump(0);
    assertTrue(web.getLastEvaluatedJavascript().contains("validate_purchase\",{\"sku\": \"a\"}"));
  }

  @Test
  public void validatedPurchaseLaunchesTheFlowWithTheOfferTokenAndShowsThePage2sLater() throws Exception {
    ready();
    bridge.buyElement("a");
    bridge.onPurchaseValidatedResponseCallback("a", true);
    // With nothing queued on the shelf, the flow reports a cancellation, and the page returns 2 s
    // later: hidden at 1800 ms, visible at 2000 ms. A false validation reloads instead.
    pump(0);
    assertEquals("a", activity.billingClient.lastFlow.get(0).productDetails.productId);
    assertEquals("offer-a", activity.billingClient.lastFlow.get(0).offerToken);
    assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
    AppHarness.idleFor(1800);
    assertEquals(View.INVISIBLE, activity.webView.getVisibility());
    AppHarness.idleFor(200);
    assertEquals(View.VISIBLE, activity.webView.getVisibility());
    bridge.onPurchaseValidatedResponseCallback("a", false);
    assertEquals(1, web.getReloadInvocations());
  }

  @Test
  public void boughtPurchaseIsAcknowledgedStoredAndGranted() throws Exception {
    ready();
    // The queued purchase comes back from the flow, and its product id and token are saved before
    // the grant script is injected.
    StoreShelf.queuePurchase(BUY);
    bridge.onPurchaseValidatedResponseCallback("a", true);
    pump(0);
    assertEquals("a", activity.prefs.getString(PID, null));
    assertEquals("t1", activity.prefs.getString(TOK, null));
    assertTrue(web.getLastEvaluatedJavascript().contains(GRANT));
  }

  @Test
  public void purchaseUpdateRules() throws Exception {
    ready();
    // This purchase is already owned, so the flow answers with the owned toast; an outcome code of
    // 6 shows the failure toast.
    StoreShelf.addPurchase(BUY);
    bridge.onPurchaseValidatedResponseCallback("a", true);
    pump(0);
    assertEquals("You already own this item", ShadowToast.getTextOfLatestToast());
    activity.processPurchases(new BillingOutcome(6), null);
    assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
    // Pending and acknowledged purchases are skipped; an acknowledge that fails shows the error.
    activity.processPurchases(new BillingOutcome(0), List.of(
        new Purchase("{\"productId\":\"c\",\"purchaseToken\":\"p\",\"acknowledged\":false,\"purchaseState\":4}"),
        new Purchase("{\"productId\":\"c\",\"purchaseToken\":\"k\",\"acknowledged\":true}"),
        new Purchase("{\"productId\":\"c\",\"purchaseToken\":\"x\",\"acknowledged\":false}")));
    pump(0);
    // None of the three is stored: the pending and acknowledged ones are skipped, and the failed
    // one is not kept.
    assertNull(activity.prefs.getString(TOK, null));
    assertEquals("The transaction could not be completed.", error());
  }

  @Test
  public void confirmedGrantRemovesTheKeysAndReloads() {
    activity.prefs.edit().putString(PID, "a").putString(TOK, "t1").commit();
    // A true answer for the stored token removes both keys and reloads the page.
    bridge.onPurchaseGrantedResponseCallback("t1", true, null);
    assertNull(activity.prefs.getString(PID, null));
    assertNull(activity.prefs.getString(TOK, null));
    assertEquals(1, web.getReloadInvocations());
  }

  @Test
  public void grantAnswerRules() {
    activity.prefs.edit().putString(PID, "a").putString(TOK, "t1").commit();
    // False with code "2" only hides the spinner and shows the page; "403" loads the login page
    // and keeps the stored keys; false with "0" opens the error screen with no reload.
    bridge.onPurchaseGrantedResponseCallback("t1", false, "2");
    assertFalse(activity.loading);
    assertEquals(View.VISIBLE, activity.webView.getVisibility());
    bridge.onPurchaseGrantedResponseCallback("t2", true, "403");
    assertEquals("https://localhost/home/login", web.getLastLoadedUrl());
    assertEquals("t1", activity.prefs.getString(TOK, null));
    bridge.onPurchaseGrantedResponseCallback("t1", false, "0");
    assertEquals("The transaction could not be completed.", error());
    assertEquals(0, web.getReloadInvocations());
  }

  @Test
  public void firstLoadGrantsTheStoredPurchaseAgain() {
    activity.prefs.edit().putString(PID, "a").putString(TOK, "t1").commit();
    // With keys stored, the first load sends the grant again and keeps the spinner up until the
    // site answers.
    AppHarness.finishLoad(activity);
    assertTrue(web.getLastEvaluatedJavascript().contains(GRANT));
    assertTrue(activity.loading);
  }

  @Test
  public void restoreOnResumeQueriesPurchasesUnlessBillingIsNotReady() throws Exception {
    ready();
    StoreShelf.addPurchase(BUY);
    activity.billingClient.state = 0; // dropped unnoticed: the query reports disconnected (logged 2)
    // Pause and resume run the restore query; the client is marked disconnected, so the query
    // reports code 2 and nothing is stored.
    controller.pause().resume();
    pump(0);
    assertEquals(2, activity.billingClient.events.get(0).code);
    assertNull(activity.prefs.getString(TOK, null));
    // With state 2 the query runs, so the owned purchase is stored and granted again.
    activity.billingClient.state = 2;
    controller.pause().resume();
    pump(0);
    assertEquals("t1", activity.prefs.getString(TOK, null));
    assertTrue(web.getLastEvaluatedJavascript().contains(GRANT));
  }
}
