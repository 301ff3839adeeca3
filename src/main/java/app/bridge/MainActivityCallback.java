/*
 * A single type serves several activity callbacks: task completion, activity results, purchase
 * updates and the two pull-to-refresh hooks. Each instance is used by its caller for one role. In
 * most modes, task completion and activity results recreate the activity. Mode 2 answers a pending
 * WebView file chooser, and mode 3 retries the page after an error screen. Purchase updates hand
 * each purchase to the UI thread as its own runnable.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import billing.BillingResponse;

import com.android.billingclient.api.Purchase;
import com.brinevo.controller.MainActivity;
import com.brinevo.controller.R;

import dispatch.DispatchRunnable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import purchases.PurchasesListener;
import purchases.PurchasesQueryListener;

import tasks.CompleteListener;
import tasks.TaskResult;

import java.util.Iterator;
import java.util.List;

/**
 * The mode set at construction picks the branch in onComplete and onActivityResult;
 * onPurchasesUpdated ignores it.
 */
public final class MainActivityCallback
    implements CompleteListener,
        ActivityResultCallback<Object>,
        PurchasesListener,
        PurchasesQueryListener,
        SwipeRefreshLayout.OnChildScrollUpCallback,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read by onComplete, which handles 0 and other values, and by onActivityResult, which handles
     * 2, 3 and other values.
     */
    public final int mode;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onComplete(TaskResult task) {
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                {
                    activity.recreate();
                    break;
                }
            default:
                {
                    // Outside mode 0, the activity restarts only when the task succeeded. A failed
                    // task shows the services-unavailable error instead.
                    if (task.isSuccessful()) {
                        activity.recreate();
                    } else {
                        activity.showError(activity.getString(R.string.play_services_unavailable));
                    }
                    break;
                }
        }
    }

    public void onPurchasesUpdated(BillingResponse billingResult, List list) {

        int status = MainActivity.initialStatus;
        Activity activity = this.activity;
        activity.getClass();
        // Purchases are dispatched only for response code 0. For any other code nothing happens
        // and the list is not read.
        if (billingResult.responseCode == 0) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                // Each purchase becomes its own DispatchRunnable in mode 13 on the UI thread. For
                // example, a list of three purchases posts three runnables in list order.
                activity.runOnUiThread(new DispatchRunnable(activity, 13, purchase));
            }
        }
    }

    /** Mode 5: pull-to-refresh stays off while the page is scrolled down. */
    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        return this.activity.webView.getScrollY() > 0;
    }

    /** Mode 6: a pull reloads the page. */
    @Override
    public void onRefresh() {
        this.activity.webView.reload();
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 2:
                // With no pending upload callback the result is dropped. The callback is set in
                // MainWebChromeClient.onShowFileChooser.
                if (activity.uploadCallback != null) {
                    // Restores the status bar background colour on return from the chooser.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.status_bar));
                    Intent data = activityResult.getData();
                    Uri[] uris = null;
                    // A file is passed on only when the result is OK and the returned intent carries
                    // a data URI; otherwise null is delivered, which still answers the pending
                    // chooser.
                    if (activityResult.getResultCode() == Activity.RESULT_OK && data != null && data.getData() != null) {
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            // The answer holds at most one URI, parsed from the returned intent's
                            // data string.
                            uris = new Uri[] {Uri.parse(dataString)};
                        }
                    }
                    activity.uploadCallback.onReceiveValue(uris);
                    // Cleared after answering so the same callback is never answered twice.
                    // onShowFileChooser also answers any leftover callback with null.
                    activity.uploadCallback = null;
                    break;
                }
                break;
            case 3:
                // Clearing the error flag lets the page checks in onProgressChanged run again. If
                // a URL is loaded, the page is reloaded with loading set and the loading screen
                // shown. With no URL there is nothing to reload, so the activity is recreated.
                activity.errorShown = false;
                if (activity.webView.getUrl() != null) {
                    activity.loading = true;
                    activity.showLoading();
                    activity.webView.reload();
                } else {
                    activity.recreate();
                }
                break;
            default:
                activity.recreate();
                break;
        }
    }
}
