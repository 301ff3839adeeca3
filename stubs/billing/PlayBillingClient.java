// Stand-in for Google Play Billing: the client. It "connects" without a store service and answers from StoreShelf.
package billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import billingoptions.BillingOptions;
import com.android.billingclient.api.Purchase;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import receivers.PurchasesReceiver;
import store.ProductInfo;
import store.ProductParams;

public class PlayBillingClient extends BillingConnection {
  public static final String FLOW_ACTION = "billing.PURCHASES_UPDATED";
  // Purchases that complete outside a flow (e.g. a pending one); nothing here sends it.
  public static final String PENDING_ACTION = "billing.PENDING_PURCHASES_UPDATED";

  public final Context context;
  public final Receivers broadcastManager;
  public Link serviceConnection;
  public IBinder service;
  // Test-only: the product params of the last billing flow launched.
  public volatile List<ProductParams> lastFlow;

  public PlayBillingClient(BillingOptions options, Context context, PurchaseUpdateListener listener) {
    this.context = context.getApplicationContext();
    broadcastManager = new Receivers(this.context, listener);
  }

  public void recordEvent(BillingEvents event) {
    log(event);
  }

  public void startConnection(BillingStateListener listener) {
    if (isReady()) {
      listener.onBillingSetupFinished(BillingResponses.OK);
      return;
    }
    state = 1;
    broadcastManager.purchasesReceiver.register(context);
    broadcastManager.pendingReceiver.register(context);
    Link link = new Link(listener);
    serviceConnection = link;
    // Play Billing binds to the store's billing service and reports setup once that connects. Here
    // the connection is reported on the main looper's next turn, with a null binder.
    callbackHandler().post(() -> link.onServiceConnected(null, null));
  }

  public void queryProductDetails(
      List<ProductQuery> queries, BiConsumer<BillingResponse, List<ProductInfo>> listener) {
    Handler handler = callbackHandler();
    if (!isReady()) {
      listener.accept(BillingResponses.DISCONNECTED, new ArrayList<>());
    } else if (submit(
            () -> {
              List<ProductInfo> found = new ArrayList<>();
              for (ProductQuery query : queries) {
                ProductInfo product = StoreShelf.product(query.productId);
                // Play Billing also answers subs queries, but only inapp products are found here.
                if (product != null && "inapp".equals(query.productType)) found.add(product);
              }
              handler.post(() -> listener.accept(BillingResponses.OK, found));
              return null;
            },
            30000L,
            () -> listener.accept(BillingResponses.TIMEOUT, new ArrayList<>()),
            handler)
        == null) {
      listener.accept(failureResult(), new ArrayList<>());
    }
  }

  // The flow ends at once: bought if a test queued a purchase for the product, else cancelled.
  public BillingResponse launchBillingFlow(Activity activity, List<ProductParams> params) {
    if (!isReady()) {
      return BillingResponses.DISCONNECTED;
    }
    lastFlow = params;
    String productId = params.get(0).productDetails.productId;
    Intent intent = new Intent(FLOW_ACTION).setPackage(context.getPackageName());
    int code = StoreShelf.owns(productId) ? 7 : 1;
    Purchase bought = code == 7 ? null : StoreShelf.take(productId);
    if (bought != null) {
      code = 0;
      intent.putExtra("INAPP_PURCHASE_DATA", bought.c.toString());
    }
    context.sendBroadcast(intent.putExtra("RESPONSE_CODE", code));
    // Play Billing returns as soon as its purchase activity starts, but here the result broadcast
    // has already been sent when OK is returned.
    return BillingResponses.OK;
  }

  public static final class Receivers {
    public final Context context;
    public final PurchasesReceiver purchasesReceiver;
    public final PurchasesReceiver pendingReceiver;

    Receivers(Context context, PurchaseUpdateListener listener) {
      this.context = context;
      purchasesReceiver = new PurchasesReceiver(listener, FLOW_ACTION);
      pendingReceiver = new PurchasesReceiver(listener, PENDING_ACTION);
    }
  }

  public final class Link implements ServiceConnection {
    public final Object lock = new Object();
    public BillingStateListener listener;
    public boolean disconnected;

    Link(BillingStateListener listener) {
      this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
      BillingStateListener listener;
      synchronized (lock) {
        if (disconnected) return;
        listener = this.listener;
      }
      service = binder;
      state = 2;
      if (listener != null) listener.onBillingSetupFinished(BillingResponses.OK);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      BillingStateListener listener;
      synchronized (lock) {
        listener = this.listener;
      }
      service = null;
      state = 0;
      if (listener != null) listener.onBillingServiceDisconnected();
    }
  }
}
