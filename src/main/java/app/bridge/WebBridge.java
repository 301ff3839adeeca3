package app.bridge;

import messaging.AutoInitState;
import messaging.DataCollectionListener;

import billing.ProductQuery;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.ConnectionListener;
import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.android.gms.internal.measurement.MeasurementTask;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.brinevo.controller.MainActivity;
import com.brinevo.controller.R;

import common.IndexedAction;
import common.IndexedListener;
import dispatch.DispatchRunnable;
import common.TaskUtils;
import compat.PermissionCompat;
import core.AppHandle;
import dispatch.EventDispatcher;
import errors.ReviewErrors;
import events.EventSubscriber;
import listeners.IndexedTaskListener;
import purchase.ParamsBuilder;
import review.ReviewClient;
import review.ReviewFailure;
import review.ReviewRunnable;
import service.PlayLogger;
import service.ServiceConnector;
import store.ProductInfo;
import store.ProductParams;
import tasks.TaskResult;
import tasks.TaskSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Classe di comunicazione dal web al native Android. */
public final class WebBridge {
  /**
   * JavascriptInterface methods are called on a WebView background thread, not the UI thread, so
   * every view or activity action below goes through runOnUiThread or a Handler on the main
   * looper.
   */
  public final MainActivity activity;
  /** Callback segnalazione permessi notifiche. */
  public final ActivityResultLauncher permissionLauncher;
  /* Previene doppia richiesta notifiche. */
  public boolean notificationPromptShown;

  public WebBridge(
      final MainActivity activity,
      final ActivityResultLauncher launcher) {
    this.activity = activity;
    this.permissionLauncher = launcher;
    this.notificationPromptShown = false;
  }

  /**
   * Applica le preferenze cookie impostate dal web.
   *
   * @param cookiesString Oggetto JSON con il gruppo cookie selezionati.
   */
  @JavascriptInterface
  public void cookiesPreferencesSet(final String cookiesString) {
    // Estrae oggetto json da stringa.
    JSONObject cookiesJson = new JSONObject();
    // A malformed string leaves the empty object, so optBoolean returns false for both keys and
    // both consents end up off.
    try {
      cookiesJson = new JSONObject(cookiesString);
    } catch (final JSONException ignored) {
      // Ignora se oggetto json malformato.
    }
    // Estrae il valore boolean associato ai cookie
    final boolean functionals = cookiesJson.optBoolean("functionals");
    final boolean analytics = cookiesJson.optBoolean("analytics");
    // Registra le preferenze.
    final AutoInitState autoInit = FirebaseMessaging.getInstance().autoInit;
    // The lock keeps the listener removal, the stored flag and the enabled field changing
    // together.
    synchronized (autoInit) {
      autoInit.initialize();
      final DataCollectionListener handler = (DataCollectionListener) autoInit.handler;
      // The listener is removed and cleared the first time; later calls find it null and skip
      // this.
      if (handler != null) {
        ((EventDispatcher) (EventSubscriber) autoInit.subscriber).unsubscribe(handler);
        autoInit.handler = null;
      }
      final AppHandle app = ((FirebaseMessaging) autoInit.messaging).firebaseApp;
      app.ensureNotDeleted();
      final SharedPreferences.Editor autoInitEditor =
          app.applicationContext.getSharedPreferences("com.google.firebase.messaging", 0).edit();
      // Stored in shared preferences, so the choice persists across restarts.
      autoInitEditor.putBoolean("auto_init", functionals);
      autoInitEditor.apply();
      // Sync is started only when consent is granted; revoking it stops nothing here.
      if (functionals) {
        ((FirebaseMessaging) autoInit.messaging).startSyncIfNecessary();
      }
      autoInit.enabled = functionals;
    }
    // Se il cookie notifiche è attivo e non era in precedenza stato richiesto il token, richiede il token notifiche.
    if (functionals && !this.notificationPromptShown) {
      // Set before the token request, so repeat calls on this bridge ask only once. The field is
      // not persisted, so a new WebBridge asks again.
      this.notificationPromptShown = true;
      // Richiede il token notifiche.
      final FirebaseMessaging messaging = FirebaseMessaging.getInstance();
      final TaskSource tokenSource = new TaskSource();
      messaging.initExecutor.execute(new DispatchRunnable(messaging, 4, tokenSource));
      // Attende l'esito della richiesta il token notifiche.
      tokenSource.task.addCompleteListener(new IndexedTaskListener(6, this));
      // Se richiesto richiede i permessi notifiche.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
          && this.activity.prefs.getBoolean("com.brinevo.ASK_NOTIFICATION_KEY", true)) {
        final android.content.SharedPreferences.Editor editor = this.activity.prefs.edit();
        editor.putBoolean("com.brinevo.ASK_NOTIFICATION_KEY", false);
        editor.apply();
        final int permissionState = PermissionCompat.checkSelfPermission(this.activity.webView.getContext(), "android.permission.POST_NOTIFICATIONS");
        // Se permesso non già concesso.
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
          // The launcher runs on the main thread after 500 ms, and only if the permission is not
          // already granted.
          new Handler(Looper.getMainLooper())
              .postDelayed(
                  new IndexedAction(9, this.permissionLauncher),
                  500);
        }
      }
    }
    // Abilita tracciamento statistiche in base alle preferenze utente.
    final FirebaseAnalytics analyticsInstance = FirebaseAnalytics.getInstance(this.activity);
    // The consent flag is boxed to Boolean for the measurement call. Analytics collection follows
    // it on every call, whatever the functionals value.
    final Boolean analyticsEnabled = analytics;
    final MeasurementClient measurement = analyticsInstance.measurementClient;
    measurement.execute(new MeasurementTask(measurement, analyticsEnabled, 1));
  }

  /** Segnala prezzo scontato offerto sul web. */
  @JavascriptInterface
  public void discountAvailableOnWebsite(final String productId) {
    // ProductRunnable mode 0 runs on the UI thread.
    this.activity.runOnUiThread(
        new ProductRunnable(this, productId, 0));
  }

  /**
   * Sincronizza da web i prodotti abilitati all'acquisto.
   *
   * @param buyableElementsJson Array JSON di prodotti di cui l'acquisto è abilitato.
   */
  @JavascriptInterface
  public void initBuyableElements(final String buyableElementsJson) {
    // Estrae dall'array json in formato stringa i prodotti.
    final ArrayList buyableElements = new ArrayList<>();
    // An array that fails to parse yields an empty list. An error part-way keeps the products
    // added before it.
    try {
      final JSONArray elementsArray = new JSONArray(buyableElementsJson);
      for (int i = 0; i < elementsArray.length(); i++) {
        final ProductQuery product = new ProductQuery();
        product.productId = elementsArray.getString(i);
        // Every id is queried as a one-time "inapp" product.
        product.productType = "inapp";
        buyableElements.add(product.build());
      }
    } catch (final JSONException ignored) {
      // Ignora errori di formato JSON.
    }
    // Richiede i dati dei prodotti quando il billing è pronto.
    this.activity.runWithBillingClient(
        new CartRunnable(this, buyableElements, 0));
  }

  /** Conferma acquisto prodotto da web. */
  @JavascriptInterface
  public void buyElement(final String productId) {
    // Block acquisti quando app in loading o in inizializzazione.
    if (!this.activity.initialized || this.activity.loading) {
      return;
    }
    // Prosegue solo se prodotto noto in catalogo app.
    if (this.activity.pendingCallbacks.containsKey(productId)) {
      this.activity.runOnUiThread(
          new ProductRunnable(this, productId, 1));
    } else {
      // Prodotto non presente in catalogo app.
      this.activity.runOnUiThread(
          new ActionRunnable(this, 8));
    }
  }

  /**
   * Esito dell'impostazione del token notifiche sul web.
   *
   * @param notificationToken true se il token è stato impostato con successo.
   */
  @JavascriptInterface
  public void onNotificationTokenSetResponseCallback(final boolean notificationToken) {
    // Se token impostato con successo.
    if (notificationToken && this.activity.pendingNotificationToken != null) {
      // Salva su device.
      final android.content.SharedPreferences.Editor editor = this.activity.prefs.edit();
      editor.putString("com.brinevo.NOTIFICATION_TOKEN_KEY", this.activity.pendingNotificationToken);
      editor.apply();
      this.activity.pendingNotificationToken = null;
    }
  }

  /** Conferma avvenuta ricezione validazione acquisto da web. */
  @JavascriptInterface
  public void onPurchaseValidatedResponseCallback(final String productId, final boolean purchaseGranted) {
    // Prosegue con completamento acquisto se prodotto ammesso all'acquisto.
    if (purchaseGranted) {
      this.activity.runOnUiThread(
          new ActionRunnable(this, 5));
      // Prepara il prodotto.
      final ArrayList productDetailsParamsList =
          new ArrayList<>();
      final ParamsBuilder productBuilder = new ParamsBuilder(5, false);
      // The id must be in pendingCallbacks; otherwise requireNonNull throws on the WebView thread.
      final ProductInfo productDetails = (ProductInfo) this.activity.pendingCallbacks.get(productId);
      Objects.requireNonNull(productDetails);
      productBuilder.productDetails = productDetails;
      // Se presente offerta acquisto singolo, aggiunge il suo token.
      if (productDetails.getOneTimeOffer() != null) {
        assert productDetails.getOneTimeOffer() != null;
        final String offerToken = productDetails.getOneTimeOffer().offerToken;
        if (offerToken != null) {
          productBuilder.offerToken = offerToken;
        }
      }
      // Verifica i dati richiesti dai parametri del prodotto.
      final ProductInfo builderDetails = (ProductInfo) productBuilder.productDetails;
      if (builderDetails == null) {
        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
      }
      // A product with subscription offers and no token set above throws here, before any billing
      // call.
      if (builderDetails.subscriptionOffers != null && (String) productBuilder.offerToken == null) {
        throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
      }
      // Aggiunge il prodotto alla lista parametri.
      productDetailsParamsList.add(new ProductParams(productBuilder));
      this.activity.runWithBillingClient(
          new CartRunnable(this, productDetailsParamsList, 1));
    } else {
      // Non procede senza permesso.
      this.activity.runOnUiThread(
          new ActionRunnable(this, 6));
    }
  }

  /**
   * Esito della concessione acquisto da web.
   *
   * @param purchaseProductId Token acquisto confermato dal web.
   */
  @JavascriptInterface
  public void onPurchaseGrantedResponseCallback(final String purchaseProductId, final boolean ownerCalled, final String ownerId) {
    // Se confermato e corrispondente al token acquisto salvato.
    final String savedToken = this.activity.prefs.getString("com.brinevo.PURCHASE_TOKEN_KEY", null);
    // The web must confirm, and the id must equal the stored purchase token. Both stored keys are
    // removed together, so a repeat call finds no saved token.
    if (ownerCalled && savedToken != null && Objects.equals(savedToken, purchaseProductId)) {
      // Cancella dati prodotto in attesa.
      final SharedPreferences.Editor editor = this.activity.prefs.edit();
      editor.remove("com.brinevo.PURCHASE_PRODUCT_ID_KEY");
      editor.remove("com.brinevo.PURCHASE_TOKEN_KEY");
      editor.apply();
      this.activity.runOnUiThread(
          new ActionRunnable(this, 0));
    } else if (ownerId.equals("403")) {
      this.activity.runOnUiThread(
          new ActionRunnable(this, 1));
    } else
      if (ownerId.equals("1")
          || ownerId.equals("2"))
      {
        this.activity.runOnUiThread(
            new ActionRunnable(this, 2));
    } else {
      // Se errore sconosciuto.
      this.activity.showError(this.activity.getString(R.string.generic_transaction_error));
    }
  }

  /** Richiede la recensione in-app. */
  @JavascriptInterface
  public void requestReview() {
    // Ignored until the activity is initialized.
    if (this.activity.initialized) {
      // Ricava contesto activity.
      final Activity reviewActivity = this.activity;
      final ReviewClient reviewManager;
      // Ricava contesto applicazione se necessario.
      final Context applicationContext = reviewActivity.getApplicationContext();
      final Context context = applicationContext != null ? applicationContext : reviewActivity;
      // Istanza reviewmanager.
      reviewManager = new ReviewClient(context);
      final ConnectionListener reviewHolder = new ConnectionListener(reviewManager);
      final ReviewClient client = reviewHolder.reviewClient;
      final PlayLogger logger = ReviewClient.logger;
      logger.info("requestInAppReview (%s)", client.packageName);
      final TaskResult reviewTask;
      // With no connector the task fails at once with code -1. The listener at the end is attached
      // on both paths.
      if (client.connector == null) {
        // Play Store non disponibile: restituisce un errore.
        final Object[] logArgs = new Object[0];
        if (Log.isLoggable("PlayCore", Log.ERROR)) {
          Log.e("PlayCore",
              PlayLogger.format(logger.prefix, "Play Store app is either not installed or not the official version", logArgs));
        }
        final Locale locale = Locale.getDefault();
        final Integer errorCode = -1;
        final HashMap messages = ReviewErrors.messages;
        final Integer errorKey = -1;
        // If -1 has no entry in messages, the text after the code is empty.
        final String message = String.format(locale, "Review Error(%d): %s", errorCode,
            !messages.containsKey(errorKey) ? ""
                : (String) messages.get(errorKey)
                    + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                    + (String) ReviewErrors.codeNames.get(errorKey) + ")");
        final Status status = new Status(-1, message, null, null);
        reviewTask = TaskUtils.failedTask(new ReviewFailure(status));
      } else {
        // Accoda la richiesta al servizio di recensione.
        final TaskSource reviewSource = new TaskSource();
        final ServiceConnector connector = client.connector;
        final ReviewRunnable request = new ReviewRunnable(client, reviewSource, reviewSource, 0);
        // The source is registered under the connector lock before the request is posted.
        synchronized (connector.lock) {
          connector.pendingSources.add(reviewSource);
          reviewSource.task.addCompleteListener(new ConnectionListener(connector, 15, reviewSource));
        }
        synchronized (connector.lock) {
          // The counter rises on every request. A previous value above zero only logs that the
          // service is already connected.
          if (connector.connectionCount.getAndIncrement() > 0) {
            final PlayLogger connectorLogger = connector.logger;
            final Object[] connectedArgs = new Object[0];
            if (Log.isLoggable("PlayCore", Log.DEBUG)) {
              Log.d("PlayCore", PlayLogger.format(connectorLogger.prefix, "Already connected to the service.", connectedArgs));
            }
          }
        }
        // The request runs on the connector's handler thread.
        connector.getHandler().post(new ReviewRunnable(connector, reviewSource, request, 1));
        reviewTask = reviewSource.task;
      }
      reviewTask.addCompleteListener(new IndexedListener(this, 6, reviewHolder));
    }
  }

  /** Stampa pagina corrente Android. */
  @JavascriptInterface
  public void print() {
    // Printing runs on the UI thread.
    this.activity.runOnUiThread(new ActionRunnable(this, 7));
  }
}
