/*
 * Drives the sign-in paths of MainActivity's WebView under Robolectric. Each test sends a
 * navigation to a login path through the view's WebViewClient, then checks which activity was
 * started, which URL the page loaded and which error was shown. Facebook login is followed through
 * the started FacebookActivity and the result it gets back. Google login goes through a fake
 * credential provider that setUp installs and that the answer field steers. Token storage, the
 * PKCE algorithm, the provider factory and the callback registry are static, so tearDown resets
 * them after every test.
 */
package com.brinevo;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.content.Context;
import android.os.CancellationSignal;
import android.webkit.WebResourceRequest;
import com.brinevo.controller.ErrorActivity;
import com.brinevo.controller.MainActivity;
import com.facebook.FacebookActivity;
import core.CallbackRegistry;
import credentialerrors.CredentialCancelledException;
import credentials.*;
import credentialsupport.CredentialProviderFactory;
import googleid.GoogleIdOption;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;
import login.ChallengeMethod;
import login.LoginRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import sdkutil.AccessToken;
import sdkutil.PkceUtil;
import sdkutil.TokenStore;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
  static final String SITE = "https://localhost/home/";
  MainActivity activity;
  ShadowActivity sa;
  ShadowWebView web;
  /**
   * The request the fake provider last received; it stays null until a Google login reaches the
   * provider.
   */
  CredentialRequest asked;
  /**
   * What the fake provider gives back: null makes it report no provider on the device, an
   * Exception is delivered as a sign-in failure, and anything else as the credential result.
   */
  Object answer;

  @Before
  public void setUp() {
    activity = AppHarness.start(null).get();
    sa = shadowOf(activity);
    web = shadowOf(activity.webView);
    CredentialProviderFactory.install(new CredentialProviderApi() {
      public boolean isAvailableOnDevice() { return answer != null; }
      public void onGetCredential(Context c, CredentialRequest r, CancellationSignal s, Executor e, StatusCallback cb) {
        asked = r;
        if (answer instanceof Exception) cb.onSignInFailure(answer); else cb.onCredentialResult(answer);
      }
    });
  }

  @After
  public void tearDown() {
    TokenStore.set(null);
    PkceUtil.algorithm = "SHA-256";
    CredentialProviderFactory.install(null);
    CallbackRegistry.staticCallbacks.clear();
  }

  /**
   * Imitates a main-frame GET with a user gesture to SITE plus path. It returns whether the
   * WebViewClient took the navigation over instead of letting the page load it, and calls
   * AppHarness.idle before returning that flag.
   */
  boolean open(String path) {
    Uri url = Uri.parse(SITE + path);
    boolean handled = web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, new WebResourceRequest() {
      public Uri getUrl() { return url; }
      public boolean isForMainFrame() { return true; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return true; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return null; }
    });
    AppHarness.idle();
    return handled;
  }

  /**
   * Takes the next started activity and fails the test unless it is ErrorActivity; a
   * NullPointerException if none was started. Returns the error description extra it carries.
   */
  String errorShown() {
    Intent i = sa.getNextStartedActivity();
    assertEquals(ErrorActivity.class.getName(), i.getComponent().getClassName());
    return i.getStringExtra("com.brinevo.ERROR_DESCRIPTION");
  }

  @Test
  public void facebookLoginStartsLoginAndSendsItsToken() {
    assertTrue(open("facebook_login"));
    ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
    assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
    // The login is started for result under request code 0x4000, and its result callback is kept
    // under that same code in the static registry.
    assertEquals(0x4000, started.requestCode);
    LoginRequest req = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
    assertEquals(Arrays.asList("public_profile", "email"), Arrays.asList(req.permissions.toArray()));
    assertEquals(ChallengeMethod.S256, req.challengeMethod);
    // With the default algorithm the challenge must be the S256 digest of the verifier the request
    // carries.
    assertEquals(PkceUtil.codeChallenge(req.codeVerifier), req.codeChallenge);
    assertTrue(CallbackRegistry.staticCallbacks.containsKey(0x4000));
    sa.receiveResult(started.intent, RESULT_OK, new Intent().putExtra("access_token", "fb tok"));
    AppHarness.idle();
    // The token goes back to the page as a query parameter, with its space encoded as %20.
    assertEquals(SITE + "facebook_login?access_token=fb%20tok", web.getLastLoadedUrl());
    // After the page is back at SITE, a second visit starts no login and loads the same URL with
    // the token from the first one.
    activity.webView.loadUrl(SITE);
    assertTrue(open("facebook_login"));
    assertNull(sa.getNextStartedActivityForResult());
    assertEquals(SITE + "facebook_login?access_token=fb%20tok", web.getLastLoadedUrl());
  }

  @Test
  public void facebookExpiredTokenPlainChallengeCancelAndError() {
    // A token that expired a second ago is not reused, so a new login is started.
    TokenStore.set(new AccessToken("old", new Date(System.currentTimeMillis() - 1000)));
    // With algorithm "none" the request uses the PLAIN method, where the challenge is the verifier
    // itself.
    PkceUtil.algorithm = "none";
    // The upper-case path is still taken over, so the path match ignores case.
    assertTrue(open("FACEBOOK_LOGIN"));
    Intent login = sa.getNextStartedActivity();
    LoginRequest req = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
    assertEquals(ChallengeMethod.PLAIN, req.challengeMethod);
    assertEquals(req.codeVerifier, req.codeChallenge);
    // A cancel with no data shows no error and sends the page back to SITE.
    sa.receiveResult(login, RESULT_CANCELED, null);
    AppHarness.idle();
    assertNull(sa.getNextStartedActivity());
    assertEquals(SITE, web.getLastLoadedUrl());
    // A cancel whose data holds an error extra shows that text in ErrorActivity.
    sa.receiveResult(login, RESULT_CANCELED, new Intent().putExtra("error", "denied"));
    AppHarness.idle();
    assertEquals("Sign-in failed (denied)", errorShown());
  }

  @Test
  public void googleLoginSendsTheIdToken() {
    Bundle data = new Bundle();
    data.putString("id_token", "g.tok");
    // A custom credential of the Google ID token type, with the token under id_token, is the kind
    // the login accepts.
    answer = new CredentialResponse(new CustomCredentialData(
        "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL", data));
    assertTrue(open("google_login"));
    // The option sent to the provider carries the app's string resource with that id as its server
    // client id.
    assertEquals(activity.getString(2131624033), ((GoogleIdOption) asked.options.get(0)).serverClientId);
    assertEquals(SITE + "google_login?id_token=g.tok", web.getLastLoadedUrl());
  }

  @Test
  public void googleLoginCancelAndOtherCredential() {
    // A cancelled request shows no error and reloads the page once.
    answer = new CredentialCancelledException("closed");
    int reloads = web.getReloadInvocations();
    assertTrue(open("google_login"));
    assertNull(sa.getNextStartedActivity());
    assertEquals(reloads + 1, web.getReloadInvocations());
    // A credential of any other type ends on the error page.
    answer = new CredentialResponse(new CustomCredentialData("password", new Bundle()));
    open("google_login");
    assertEquals("Sign-in failed (Unexpected type of credential)", errorShown());
  }

  @Test
  public void googleLoginWithoutProviderShowsSignInError() {
    // With answer left null the provider reports itself unavailable, and the failure text starts
    // with the message for that case.
    assertTrue(open("google_login"));
    assertTrue(errorShown().startsWith("Sign-in failed (getCredentialAsync no provider"));
  }
}
