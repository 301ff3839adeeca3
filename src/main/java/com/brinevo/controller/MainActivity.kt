/*
 * Hosts the web content in a full-screen WebView and ties it to native sign-in, Google Play
 * Billing and link handling. onCreate sets up the views, the result launchers and the login
 * callback. When Play services are available, it also builds the billing client and picks the
 * first URL, which handleDeepLink may consume instead of the WebView loading it. Purchases flow
 * from processPurchases or restorePurchase through handlePurchase and runWithBillingClient, which
 * connects on demand, and end in grantPurchase. Its injected script reports the server's verdict
 * back through the FCAndroidApp JavaScript interface. The flags loading, musicReady, musicPlaying,
 * errorShown and navigationLocked are shared state that gate purchases, audio, the error screen
 * and back navigation.
 */
package com.brinevo.controller

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import anim.AnimationEndListener
import billing.BillingEvents
import billing.BillingOutcome
import billing.PlayBillingClient
import billing.PurchaseUpdateListener
import billingoptions.BillingOptions
import app.messaging.ComponentHolder
import com.android.billingclient.api.Purchase
import com.facebook.FacebookActivity
import com.google.android.gms.internal.measurement.ConnectionListener
import com.google.android.gms.internal.play_billing.p_2
import com.brinevo.model.CustomWebView
import core.CallbackRegistry
import core.MainWebViewClient
import core.RequestCodeType
import core.ResultCallback
import credentialerrors.CredentialFailure
import credentials.CredentialProviderApi
import credentials.CredentialRequest
import credentials.FrameworkCredentialProvider
import credentialsupport.CredentialProviderFactory
import dialogs.DialogBuilder
import facebookcallbacks.LoginResultHandler
import googleid.GoogleIdOption
import keyboard.ResizeState
import login.ChallengeMethod
import login.DefaultAudience
import login.LoginController
import login.LoginOutcome
import login.LoginRequest
import login.LoginResultCallback
import login.LoginSupport
import login.StaticLoginCallback
import loginconfig.EmptyResultCallback
import loginconfig.LoginConfig
import org.json.JSONException
import org.json.JSONObject
import playservices.PlayServicesChecker
import playservices.PlayServicesVersion
import receivers.PurchasesReceiver
import safety.CrashShield
import sdk.SdkException
import sdk.SdkSettings
import sdkutil.PkceUtil
import sdkutil.TokenStore
import tasks.DelayedTask
import ui.CompatActivity
import viewtree.ResizeLayoutListener
import app.bridge.CancelClickListener
import app.bridge.ClickActionListener
import app.bridge.DialogDismissListener
import app.bridge.MainActivityCallback
import app.bridge.MainWebChromeClient
import app.bridge.ProductQueryRunnable
import app.bridge.PurchaseTokenRunnable
import app.bridge.SwipeRefreshTouchListener
import app.bridge.WebBridge
import java.util.Arrays
import java.util.Date
import java.util.Objects
import java.util.UUID
import java.util.concurrent.Executor

open class MainActivity : CompatActivity(), PurchaseUpdateListener {
    lateinit var activityLauncher: ActivityResultLauncher
    lateinit var errorLauncher: ActivityResultLauncher
    lateinit var updateLauncher: ActivityResultLauncher
    lateinit var webView: CustomWebView
    lateinit var loadingIndicator: ImageView
    lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * When true, the back key is still consumed while history exists but no longer navigates back;
     * see onKeyDown.
     */
    @JvmField
    var navigationLocked = false
    /**
     * Set while a spinner covers the page or a purchase is being processed; it blocks back
     * navigation, fadeInWebView and handling of new purchases. onCreate starts it as true.
     */
    @JvmField
    var loading = false
    /**
     * Starts true in onCreate. While it is true, handlePurchase ignores purchases, restorePurchase
     * queries the billing client instead of regranting a saved token, and no song script runs on
     * pause or resume.
     */
    @JvmField
    var musicReady = false
    /**
     * Only counts while musicReady is false; together they decide whether onPause and onResume
     * stop or resume songs and whether onResume restores a purchase.
     */
    @JvmField
    var musicPlaying = false
    @JvmField
    var pendingNotificationToken: String? = null
    /**
     * Makes showError one-shot: once set, later calls return at once. onResume also sets it when
     * Play services are missing, which suppresses the error screen from then on.
     */
    @JvmField
    var errorShown = false
    /**
     * Path segment placed after the site host in both the default start URL and the purchase grant
     * endpoint.
     */
    lateinit var siteSlug: String
    /**
     * Activity-private preferences; the last visited URL and a saved purchase product id and token
     * are read from them.
     */
    lateinit var prefs: SharedPreferences
    @JvmField
    var uploadCallback: ValueCallback<Any?>? = null
    /**
     * billingReady and billingConnecting form the connection state read by runWithBillingClient.
     * Ready runs work at once, connecting defers it, and neither starts a new connection.
     */
    @JvmField
    var billingReady = false
    @JvmField
    var billingConnecting = false
    @JvmField
    var billingRetryCount = 0
    @JvmField
    var billingClient: PlayBillingClient? = null
    /**
     * Created as an empty map whenever onCreate builds a billing client.
     */
    @JvmField
    var pendingCallbacks: HashMap<Any?, Any?>? = null
    /**
     * Per-activity registry that onActivityResult consults first; the Facebook login callback is
     * stored in it under the login request code.
     */
    @JvmField
    var callbackManager: CallbackRegistry? = null
    /**
     * Set right after super.onCreate. Billing creation, the teardown in onDestroy, handlePurchase
     * and runWithBillingClient all do nothing while it is false.
     */
    @JvmField
    var initialized = false

    companion object {
        const val initialStatus = 0

        /**
         * Reveals the WebView by fading alpha from 0 to 1 over 200 ms, starting fully transparent
         * so the page appears gradually. It is skipped entirely while loading is set, so the page
         * stays hidden behind the spinner until loading is cleared.
         */
        @JvmStatic
        fun fadeInWebView(activity: MainActivity) {
            if (!activity.loading) {
                activity.webView.setAlpha(0.0f)
                activity.webView.setVisibility(View.VISIBLE)
                activity.webView.animate().alpha(1.0f).setDuration(200L).setListener(
                    AnimationEndListener(2, activity)
                )
            }
        }
    }

    /**
     * Asks the site's server to verify and grant a purchase by running a jQuery $.post inside the
     * page. The URL host comes from a string resource given by its numeric id. Both values go
     * through JSONObject.quote, which turns them into escaped JavaScript string literals, so
     * quotes inside a token cannot break the script. On success the page calls
     * onPurchaseGrantedResponseCallback with the token, data.validated and
     * data.errorPurchaseState. On an HTTP failure it passes false, plus 403 for a 403 status or 0
     * for any other.
     */
    fun grantPurchase(sku: String?, purchaseToken: String?) {
        // Quoted once because the token appears in the request body and in both callback calls.
        val quotedToken = JSONObject.quote(purchaseToken.toString())
        webView.evaluateJavascript(
            "(function () {" +
                    // Server-side verification
                    "\$.post(\"https://" + getString(2131623968) + "/" + siteSlug + "/google_play/grant_purchase_v2\"," +
                    "{" +
                    "\"sku\": " + JSONObject.quote(sku.toString()) + "," +
                    "\"purchaseToken\": " + quotedToken +
                    "},function (data) {" +
                    "FCAndroidApp.onPurchaseGrantedResponseCallback(" +
                    quotedToken + ", data.validated, data.errorPurchaseState" +
                    ");" +
                    "})" +
                    ".fail(function (jqXHR) {" +

                    "FCAndroidApp.onPurchaseGrantedResponseCallback(" +
                    quotedToken + ", false, jqXHR.status === 403 ? 403 : 0" +
                    ");" +
                    "});" +
                    "})();", null
        )
    }

    /**
     * Starts the server grant for one purchase, reading its raw JSON from purchase.c. Only
     * purchases whose acknowledged field is false pass; a missing field defaults to true, so such
     * a purchase is skipped. A purchaseState of 4 is skipped too. So is any purchase that arrives
     * while loading or musicReady is set.
     */
    fun handlePurchase(purchase: Purchase) {
        if (initialized && !purchase.c.optBoolean("acknowledged", true)) {
            if (purchase.c.optInt(
                    "purchaseState",
                    1
                ) != 4 && !loading && !musicReady
            ) {
                // Setting loading here blocks every further purchase from being processed until it
                // is cleared, and showLoading hides the page meanwhile.
                loading = true
                showLoading()
                val mutableListOf = ArrayList<Any?>()
                // Product ids come from the productIds array when present, else from a single
                // productId, and only the first is used below. For productIds ["a","b"] the grant
                // is for "a".
                if (purchase.c.has("productIds")) {
                    val jSONArray = purchase.c.optJSONArray("productIds")
                    if (jSONArray != null) {
                        for (i in 0 until jSONArray.length()) {
                            mutableListOf.add(jSONArray.optString(i))
                        }
                    }
                } else if (purchase.c.has("productId")) {
                    mutableListOf.add(purchase.c.optString("productId"))
                }
                val productID = mutableListOf[0] as String
                // Prefers the token field and falls back to purchaseToken when token is absent.
                val token = purchase.c.optString("token", purchase.c.optString("purchaseToken"))
                // The runnable runs now if billing is connected, otherwise after connecting; see
                // runWithBillingClient.
                runWithBillingClient(PurchaseTokenRunnable(this, token, productID, 0))
            }
        }
    }

    /**
     * Billing callback for purchase updates. Only response code 0 with a non-null list reaches
     * handlePurchase, once per purchase in list order. Every other case shows a long toast. Codes
     * 1 and 7 each have their own message, and any other code gets the third one, including 0 with
     * a null list.
     */
    override fun processPurchases(purchases: BillingOutcome, mArg1: List<*>?) {
        val valueOf = purchases.responseCode
        if (valueOf == 0 && mArg1 != null) {
            val iterator = mArg1.iterator()
            while (iterator.hasNext()) {
                handlePurchase(iterator.next() as Purchase)
            }
        } else {
            // Report the error in a toast message
            Toast.makeText(
                this,
                getString(if (valueOf == 1) 2131624039 else if (valueOf == 7) 2131624041 else 2131624040),
                1
            ).show()
        }
    }

    /**
     * Opens a URL in another app while keeping this activity from being picked as the handler.
     * Below Android 6.0 it builds a chooser from every activity that can view the URL except this
     * app's own. The first becomes the chooser's main intent and the rest go in
     * EXTRA_INITIAL_INTENTS. When only this app can handle the URL, nothing is started. From 6.0
     * on it disables the MainActivity component around the launch instead.
     */
    fun openExternalUrl(url: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // initial intent which want to handle that particular type
            val intent =
                Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
            // get all the intents that can handle that particular type (including our app)
            val packageManager = getPackageManager()
            // Flag 0 applies no filter, so matches are not limited to activities in the default
            // category.
            val activities = packageManager.queryIntentActivities(intent, 0)
            val otherApps = ArrayList<Parcelable>()
            val currentApp = getApplicationContext().getPackageName()
            for (info in activities) {
                // exclude our app
                if (currentApp != info.activityInfo.packageName) {
                    val ui = Intent(
                        Intent.ACTION_VIEW
                    )
                    // Each copy keeps the original data and type but is pinned to one component,
                    // so the chooser lists every app separately.
                    ui.setDataAndType(intent.data, intent.type)
                    ui.setPackage(intent.getPackage())
                    ui.component = ComponentName(
                        info.activityInfo.packageName, info.activityInfo.name
                    )
                    otherApps.add(ui)
                }
            }

            if (otherApps.size > 0) {
                val chooser =
                    Intent.createChooser(
                        otherApps.removeAt(0) as Intent,
                        "Open with"
                    )
                chooser.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    otherApps.toTypedArray()
                )
                this.startActivity(chooser)
            }
        } else {
            // Disable this activity so it is not offered to handle the link
            val packageManager = getPackageManager()
            // DONT_KILL_APP keeps the running process alive while the component state changes; the
            // change hides this activity from the view intent started next.
            val componentName = ComponentName(this, MainActivity::class.java)
            packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            // Start receiving application; with none on the device the link stays unopened
            try {
                this.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                )
            } catch (ignored: ActivityNotFoundException) {
            }
            // Re-enable this activity after a short delay
            Handler(Looper.getMainLooper()).postDelayed(DelayedTask(packageManager, 9, componentName), 500L)
        }
    }

    /**
     * Decides whether a URL is handled natively. True means it was consumed and the WebView must
     * not load it; false lets the WebView load it. On the site host, a second path segment of
     * facebook_login or google_login starts native sign-in, and an openonwebsite=true query opens
     * the link outside. Other site URLs return false. The auth/authorize path on the Apple ID host
     * also returns false, so it loads in the WebView. Any other host gets a dialog offering to
     * open it outside.
     */
    fun handleDeepLink(uri: Uri): Boolean {
        val pathSegments = uri.pathSegments
        if (uri.host != null && uri.host.equals(getString(R.string.site_host), ignoreCase = true)) {
            // Requires exactly two segments: [slug, "facebook_login"] matches, while
            // ["facebook_login"] alone or a deeper path does not.
            if (pathSegments.size == 2 && pathSegments[1].equals(
                    "facebook_login",
                    ignoreCase = true
                )
            ) {
                val currentToken = TokenStore.current()
                // A fresh login runs only when there is no stored token or the token is past its
                // expiry; a valid token skips straight to the UI-thread task below.
                if (currentToken == null || Date().after(currentToken.expires)) {
                    val instance = LoginController.getInstance()
                    val collection = Arrays.asList(
                        "public_profile",
                        "email"
                    )
                    // Rejects publish permissions before any request is built, since this flow
                    // asks only for read authorization.
                    for (permission in collection) {
                        if (LoginSupport.isPublishPermission(permission)) {
                            throw SdkException(
                                "Cannot pass a publish or manage permission (" + permission + ") to a request for read authorization"
                            )
                        }
                    }
                    val data = LoginConfig(collection)

                    Log.w(
                        LoginController.TAG,
                        "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult()."
                    )
                    // The PKCE challenge is derived from the config's code verifier with S256. If
                    // hashing throws SdkException, the verifier is sent unchanged and the method
                    // drops to PLAIN.
                    var codeChallenge = data.codeVerifier as String
                    var challengeMethod = ChallengeMethod.S256
                    try {
                        codeChallenge = PkceUtil.codeChallenge(codeChallenge)
                    } catch (e: SdkException) {
                        challengeMethod = ChallengeMethod.PLAIN
                    }
                    // Same shape as Kotlin's toSet(): empty, singleton or a LinkedHashSet
                    val permissions = (data.permissions as Set<*>).toSet()
                    val loginRequest = LoginRequest(
                        permissions,
                        SdkSettings.applicationId(),
                        UUID.randomUUID().toString(),
                        data.nonce as String,
                        data.codeVerifier as String,
                        codeChallenge,
                        challengeMethod
                    )
                    // Marked as a reauthorization whenever TokenStore reports a user already
                    // logged in.
                    loginRequest.isReauthorize = TokenStore.isLoggedIn()
                    loginRequest.extraTarget = null
                    loginRequest.resetFlag = false
                    loginRequest.isFamilyLogin = false
                    loginRequest.skipFlag = false
                    // The start event is logged only when a logger exists and CrashShield has not
                    // disabled it. Any throwable raised while logging goes to CrashShield instead
                    // of aborting the login.
                    val loginLogger = LoginSupport.loggerHolder.loggerFor(this)
                    if (loginLogger != null) {
                        val eventName = if (loginRequest.isFamilyLogin) "foa_mobile_login_start" else "fb_mobile_login_start"
                        if (!CrashShield.isDisabled(loginLogger)) {
                            try {
                                val loggerBundle = LoginSupport.newAuthLoggerBundle(loginRequest.authId)
                                try {
                                    // A JSONException while filling the extras only drops the
                                    // 6_extras entry; the event is still logged.
                                    val extras = JSONObject()
                                    extras.put("login_behavior", "NATIVE_WITH_FALLBACK")
                                    extras.put("request_code", RequestCodeType.Login.requestCode())
                                    extras.put("permissions", TextUtils.join(",", loginRequest.permissions))
                                    extras.put(
                                        "default_audience",
                                        DefaultAudience.FRIENDS.toString()
                                    )
                                    extras.put("isReauthorize", loginRequest.isReauthorize)
                                    val facebookVersion = loginLogger.facebookVersion
                                    if (facebookVersion != null) {
                                        extras.put("facebookVersion", facebookVersion)
                                    }
                                    extras.put("target_app", "facebook")
                                    loggerBundle.putString("6_extras", extras.toString())
                                } catch (ignored: JSONException) {
                                }
                                loginLogger.eventLogger.logEvent(eventName, loggerBundle)
                            } catch (th: Throwable) {
                                CrashShield.handle(th, loginLogger)
                            }
                        }
                    }
                    val requestCode = RequestCodeType.Login.requestCode()
                    val staticLoginCallback = StaticLoginCallback(instance)
                    // Registers the static fallback for the login request code under the shared
                    // lock, but only if none is there yet, so an earlier registration is kept.
                    // onActivityResult reaches it only when the per-activity registry has no
                    // callback for that code.
                    synchronized(CallbackRegistry.staticLock) {
                        val staticCallbacks = CallbackRegistry.staticCallbacks
                        if (!staticCallbacks.containsKey(requestCode)) {
                            staticCallbacks.put(requestCode, staticLoginCallback)
                        }
                    }
                    val loginIntent = Intent()
                    loginIntent.setClass(SdkSettings.applicationContext(), FacebookActivity::class.java)
                    loginIntent.action = loginRequest.loginBehavior.toString()
                    val requestBundle = Bundle()
                    requestBundle.putParcelable("request", loginRequest)
                    loginIntent.putExtra("com.facebook.LoginFragment:Request", requestBundle)
                    // The login intent is started only when it resolves to an activity. A resolve
                    // failure or an ActivityNotFoundException falls through to the error path
                    // below.
                    if (SdkSettings.applicationContext().packageManager.resolveActivity(loginIntent, 0) != null) {
                        try {
                            this.startActivityForResult(loginIntent, requestCode)
                            return true
                        } catch (ignored: ActivityNotFoundException) {
                        }
                    }
                    // The failure is logged as an ERROR login completion and then thrown, so it
                    // propagates to whoever called handleDeepLink, including onCreate.
                    val expected = SdkException(
                        "Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest."
                    )
                    LoginController.logCompleteLogin(this, LoginOutcome.ERROR, null, expected, false, loginRequest)
                    throw expected
                }
                // With a still-valid token no login UI is shown; the current token is handed to a
                // task on the UI thread and the URL counts as handled.
                this.runOnUiThread(DelayedTask(this, 12, currentToken))
                return true
            }
            // Builds a credential request with one Google ID option for the server client id. The
            // result is delivered on AsyncTask.SERIAL_EXECUTOR, which runs tasks one after
            // another.
            if (pathSegments.size == 2 && pathSegments[1].equals("google_login", ignoreCase = true)) {
                val arrayList = ArrayList<GoogleIdOption>()
                arrayList.add(GoogleIdOption(getString(R.string.google_server_client_id)))
                val request = CredentialRequest(arrayList.toList())
                val context: Context = webView.context
                val executor: Executor = AsyncTask.SERIAL_EXECUTOR
                val callback = ComponentHolder(12, this)
                val factory = CredentialProviderFactory(context, false)
                var provider: CredentialProviderApi? = null
                val sdkInt = Build.VERSION.SDK_INT
                // Android 14 and above try the platform credential provider first and fall back to
                // the factory when it is unavailable on the device; Android 13 and below use only
                // the factory.
                if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    val frameworkProvider = FrameworkCredentialProvider(context)
                    if (frameworkProvider.isAvailableOnDevice()) {
                        provider = frameworkProvider
                    }
                    if (provider == null) {
                        provider = factory.findProvider()
                    }
                } else if (sdkInt <= Build.VERSION_CODES.TIRAMISU) {
                    provider = factory.findProvider()
                }
                // With no provider, the failure is reported through the same callback as a
                // provider-configuration error, and the URL is still treated as handled.
                if (provider == null) {
                    callback.onSignInFailure(
                        CredentialFailure(
                            "getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added",
                            "androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION"
                        )
                    )
                } else {
                    provider.onGetCredential(context, request, null, executor, callback)
                }
                return true
            }
            // A site URL with openonwebsite=true is opened outside and the current page is
            // reloaded. The comparison is exact, so "True" or a missing parameter returns false
            // and the WebView loads the URL.
            return if (Objects.equals(
                    uri.getQueryParameter("openonwebsite"),
                    "true"
                )
            ) {
                openExternalUrl(uri.toString())
                webView.reload()
                true
            } else {
                false
            }
        }
        if (uri.host != null && uri.host.equals(
                "appleid.apple.com",
                ignoreCase = true
            ) && pathSegments.size == 2 && pathSegments[0].equals(
                "auth",
                ignoreCase = true
            ) && pathSegments[1].equals("authorize", ignoreCase = true)
        ) {
            return false
        }
        // Any other host asks the user first. The dialog is cancelable, the positive button's
        // listener gets the URI, and dismissal has its own listener.
        val builder = DialogBuilder(this, R.style.AlertDialogTheme)
        val params = builder.params
        params.title = getString(R.string.open_link_outside)
        params.cancelable = true
        params.positiveText = getString(R.string.positive_button)
        params.positiveListener = ClickActionListener(this, uri, 0)
        params.negativeText = getString(R.string.negative_button)
        params.negativeListener = CancelClickListener(0)
        params.dismissListener = DialogDismissListener(this)
        builder.create().show()
        return true
    }

    /**
     * Shows ErrorActivity with the message in the ERROR_DESCRIPTION extra and no transition
     * animation, at most once while errorShown stays set. Its result comes back through the
     * errorLauncher callback registered in onCreate.
     */
    fun showError(errorMessage: String?) {
        if (errorShown) {
            return
        }
        errorShown = true
        val intent = Intent(this, ErrorActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.putExtra("com.brinevo.ERROR_DESCRIPTION", errorMessage)
        errorLauncher.launch(intent)
    }

    /**
     * Leaves the loading flag alone; callers set it themselves. The rotation pivots at half the
     * indicator's own width and height, its centre, so it spins in place.
     */
    fun showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE)
        // Create a Rotate Animation for Clockwise Rotation
        // Starting Angle is 0.0f and ending angle is 360.0f.
        val mRotateAnimation = RotateAnimation(
            0.0f,
            360.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // To Make it Continuous
        mRotateAnimation.setInterpolator(LinearInterpolator())
        // Repeat indefinitely
        mRotateAnimation.setRepeatCount(Animation.INFINITE)
        // Here 3 seconds is One Rotation Complete Duration
        mRotateAnimation.setDuration(3000L)
        // Set the Animation to start
        loadingIndicator.startAnimation(mRotateAnimation)
        // Hide the WebView
        // Note: INVISIBLE instead of GONE so it keeps its size
        webView.setVisibility(View.INVISIBLE)
    }

    /**
     * Routes results by request code. The per-activity callbackManager is checked first, and the
     * static registry, read under its lock, only as a fallback. A code found in neither is just
     * passed on, and super.onActivityResult runs in every case after dispatch.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val callback = callbackManager!!.callbacks[requestCode] as ResultCallback?
        if (callback == null) {
            val staticCallback = synchronized(CallbackRegistry.staticLock) {
                CallbackRegistry.staticCallbacks[requestCode] as ResultCallback?
            }
            if (staticCallback != null) {
                staticCallback.onResult(resultCode, data)
            }
        } else {
            callback.onResult(resultCode, data)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the first inflation uses it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        initialized = true
        // Window features must be requested before content is added, so this precedes
        // setContentView.
        compatDelegate().requestFeature(Window.FEATURE_NO_TITLE)
        // Full screen
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Keep the screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_main)
        // The resize listener watches global layout of the content root, whose view and
        // FrameLayout params are kept in resizeState.
        val resizeState = ResizeState()
        val activityRootView = findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
        resizeState.rootView = activityRootView
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(ResizeLayoutListener(resizeState))
        resizeState.layoutParams = activityRootView.layoutParams as FrameLayout.LayoutParams
        webView = findViewById(R.id.web_view)
        loadingIndicator = findViewById(R.id.loading_indicator)
        siteSlug = getString(R.string.default_site_slug)
        prefs = getPreferences(Context.MODE_PRIVATE)
        errorShown = false
        navigationLocked = false
        // loading and musicReady start true, so purchases are ignored and the WebView stays hidden
        // behind the spinner until other code clears them.
        loading = true
        musicReady = true
        musicPlaying = false
        showLoading()
        // All launchers are registered here during creation; MainActivityCallback codes 2, 3 and 4
        // tell their results apart.
        val permissionLauncher = registerForResult(EmptyResultCallback(10), ActivityResultContracts.RequestPermission())
        activityLauncher = registerForResult(MainActivityCallback(this, 2), ActivityResultContracts.StartActivityForResult())
        errorLauncher = registerForResult(MainActivityCallback(this, 3), ActivityResultContracts.StartActivityForResult())
        updateLauncher = registerForResult(MainActivityCallback(this, 4), ActivityResultContracts.StartActivityForResult())
        // Facebook Login Callback
        this.callbackManager = CallbackRegistry()
        val instance = LoginController.getInstance()
        val callbackManager = this.callbackManager
        val loginResultHandler = LoginResultHandler(17, this)
        // The registry was created just above, so this check only guards the type the login API
        // expects.
        if (callbackManager !is CallbackRegistry) {
            throw SdkException("Unexpected CallbackManager, please use the provided Factory.")
        }
        val requestCode = RequestCodeType.Login.requestCode()
        val loginCallback = LoginResultCallback(instance, loginResultHandler)
        // The login callback goes into the per-activity registry, which onActivityResult consults
        // before the static one.
        callbackManager.callbacks.put(requestCode, loginCallback)
        // Pull to Refresh
        refreshLayout = findViewById(R.id.swipe_refresh)
        // Codes 5 and 6 select the scroll-up check and the refresh action for the pull-to-refresh
        // layout.
        refreshLayout.setOnChildScrollUpCallback(MainActivityCallback(this, 5))
        refreshLayout.setOnRefreshListener(MainActivityCallback(this, 6))
        // Webview Configuration
        webView.setOnTouchListener(SwipeRefreshTouchListener(this))
        webView.setWebViewClient(MainWebViewClient(this))
        webView.setWebChromeClient(MainWebChromeClient(this))
        // Webview WebApp Integration
        val bridge = WebBridge(this, permissionLauncher)
        val appName = "FCAndroidApp"
        // Page scripts reach the bridge as window.FCAndroidApp, the same name that grantPurchase's
        // script calls back through.
        webView.addJavascriptInterface(bridge, "FCAndroidApp")
        val checker = PlayServicesChecker.instance
        // A nonzero code means Play services are not usable at the required version. Only the
        // repair flow starts then; billing setup, WebView settings and the first page load are all
        // skipped here.
        if (checker.availabilityCode(this, PlayServicesVersion.requiredVersion) != 0) {
            checker.makeAvailable(this).whenDone(this, MainActivityCallback(this, 7))
        } else {
            // Google Play Billing
            if (initialized) {
                billingReady = false
                billingConnecting = false
                billingRetryCount = 0
                // Billing state is reset before the client is built, so runWithBillingClient
                // connects on first use.
                val options = BillingOptions(5)
                billingClient = PlayBillingClient(options, this, this)
                pendingCallbacks = HashMap()
            }
            // Appends the bridge name and version, so a user agent ending in "Mobile
            // Safari/537.36" ends in "Mobile Safari/537.36 FCAndroidApp/3.0.10".
            val userAgent = (if (!initialized) "" else appName) + "/3.0.10"
            val settings = webView.settings
            settings.userAgentString = settings.userAgentString + " " + userAgent
            settings.domStorageEnabled = true
            settings.javaScriptEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            // Enable zoom support
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            // Fixes text zoom at 100 percent.
            settings.textZoom = 100
            // Start URL: requested URL, then intent data, then the last visited URL
            var initialURL = "https://" + getString(R.string.site_host) + "/" + siteSlug + "/"
            val askedUrl = getIntent().getStringExtra("askedUrl")
            val dataUrl = getIntent().dataString
            val lastUrl = prefs.getString("com.brinevo.LAST_URL_KEY", null)
            // Only http and https extras and intent data are accepted. The saved last URL is used
            // without a scheme check, and the default site root is the final fallback.
            if (askedUrl != null && isWebUrl(askedUrl)) {
                initialURL = askedUrl
            } else if (dataUrl != null && isWebUrl(dataUrl)) {
                initialURL = dataUrl
            } else if (lastUrl != null) {
                initialURL = lastUrl
            }
            // A start URL consumed by handleDeepLink is never loaded into the WebView.
            if (!handleDeepLink(Uri.parse(initialURL))) {
                webView.loadUrl(initialURL)
            }
        }
    }

    /**
     * A URL with no scheme gives null, which equals neither string, so "example/page" returns
     * false; thanks to ignoreCase, an "HTTPS" scheme returns true.
     */
    private fun isWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme
        return scheme.equals("https", ignoreCase = true) || scheme.equals("http", ignoreCase = true)
    }

    /**
     * Tears down the billing client only if it reports ready. Receivers are unregistered, the
     * connection listener is cleared under its lock, the service is unbound and the executor is
     * stopped. An exception in these steps is logged, the finally block still sets state 3, and
     * the field is then cleared so no later call reuses the client.
     */
    final override fun onDestroy() {
        super.onDestroy()
        if (initialized) {
            val billingClient = this.billingClient
            if (billingClient != null && billingClient.isReady()) {
                billingReady = false
                billingClient.recordEvent(BillingEvents.forCode(12))
                try {
                    if (billingClient.broadcastManager != null) {
                        val manager = billingClient.broadcastManager
                        val context = manager.context as Context
                        (manager.purchasesReceiver as PurchasesReceiver).unregister(context)
                        (manager.pendingReceiver as PurchasesReceiver).unregister(context)
                    }
                    if (billingClient.serviceConnection != null) {
                        val connection = billingClient.serviceConnection
                        // The listener and the disconnected flag change together under the
                        // connection's lock, so code holding that lock sees both changes or
                        // neither.
                        synchronized(connection.lock) {
                            connection.listener = null
                            connection.disconnected = true
                        }
                    }
                    // Unbinding happens only when both a connection and a bound service exist; the
                    // connection reference is dropped afterwards so it is not unbound twice.
                    if (billingClient.serviceConnection != null && billingClient.service != null) {
                        p_2.d("BillingClient", "Unbinding from service.")
                        billingClient.context.unbindService(billingClient.serviceConnection)
                        billingClient.serviceConnection = null
                    }
                    billingClient.service = null
                    val executor = billingClient.executor
                    if (executor != null) {
                        // shutdownNow also attempts to interrupt running tasks and discards queued
                        // ones, not just refuse new submissions.
                        executor.shutdownNow()
                        billingClient.executor = null
                    }
                } catch (exception: Exception) {
                    p_2.f(
                        "BillingClient",
                        "There was an exception while ending connection!",
                        exception
                    )
                } finally {
                    billingClient.state = 3
                }
                this.billingClient = null
            }
        }
    }

    /**
     * Rechecks Play services on every resume. If they are unavailable, errorShown is set, the page
     * is hidden behind the spinner and the repair flow starts. Otherwise, while musicReady is
     * false and musicPlaying is true, a missed purchase is restored. Songs resume under that same
     * condition regardless of the Play services check, mirroring the stop in onPause.
     */
    final override fun onResume() {
        super.onResume()
        webView.onResume()
        val checker = PlayServicesChecker.instance
        if (checker.availabilityCode(this, PlayServicesVersion.requiredVersion) != 0) {
            errorShown = true
            loading = true
            showLoading()
            checker.makeAvailable(this).whenDone(this, MainActivityCallback(this, 0))
        } else if (!musicReady && musicPlaying) {
            // Restore missed purchase
            restorePurchase()
        }
        if (!musicReady && musicPlaying) {
            // Resume Music
            webView.evaluateJavascript(
                "(function () {" +
                        "resumeAllSong();" +
                        "})();", null
            )
        }
    }

    /**
     * When nothing blocks it and a token was saved, the saved product id and token are sent to the
     * server again through grantPurchase, with the spinner shown. If loading or musicReady is set,
     * or no token is saved, the billing client is queried through ProductQueryRunnable instead.
     */
    fun restorePurchase() {
        if (loading || musicReady || prefs.getString("com.brinevo.PURCHASE_TOKEN_KEY", null) == null) {
            runWithBillingClient(ProductQueryRunnable(this, 0))
        } else {
            loading = true
            showLoading()
            grantPurchase(
                prefs.getString("com.brinevo.PURCHASE_PRODUCT_ID_KEY", null),
                prefs.getString("com.brinevo.PURCHASE_TOKEN_KEY", null)
            )
        }
    }

    /**
     * Runs billing work once the client is connected. When ready it runs at once; while a
     * connection is in progress it is deferred by 500 ms through a DelayedTask; otherwise a
     * connection starts and the runnable goes to its listener. With no client, a
     * ProductQueryRunnable is posted to the UI thread instead, and nothing happens while
     * initialized is false.
     */
    fun runWithBillingClient(runnable: Runnable) {
        if (initialized) {
            val billingClient = this.billingClient
            if (billingClient != null) {
                if (billingReady) {
                    runnable.run()
                } else if (billingConnecting) {
                    // Try Again Later if In a Conncting Process
                    Handler(Looper.getMainLooper()).postDelayed(DelayedTask(this, 10, runnable), 500L)
                } else {
                    // Connect
                    billingConnecting = true
                    billingClient.startConnection(ConnectionListener(this, runnable, 11, false))
                }
            } else {
                runOnUiThread(ProductQueryRunnable(this, 1))
            }
        }
    }

    /**
     * Back is swallowed whenever the WebView has history, even when loading or navigationLocked
     * stops the actual goBack, so the activity is not left through it then. Without history, or
     * for other keys, default handling runs.
     */
    final override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Handle the back button
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // Check if the key event was the Back button and if there's history
            if (!loading) {
                if (!navigationLocked) {
                    webView.goBack()
                }
            }
            return true
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Stops songs under the same condition onResume uses to resume them, after pausing the
     * WebView.
     */
    final override fun onPause() {
        super.onPause()
        webView.onPause()
        // Pause Music
        if (!musicReady && musicPlaying) {
            webView.evaluateJavascript(
                "(function () {" +
                        "stopAllSong();" +
                        "})();", null
            )
        }
    }
}
