/*
 * Click handler for an update screen that sends the user to the store listing for a package, then
 * closes the screen with an OK result. The activity and package name are fixed at construction. A
 * null package skips the store step, but the screen still closes.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;

import com.brinevo.controller.UpdateActivity;

/** Listener su bottone di aggiornamento obbligatorio. */
public final class UpdateButtonListener implements android.view.View.OnClickListener {
  public final UpdateActivity updateActivity;
  public final String packageName;

  public UpdateButtonListener(final UpdateActivity activity, final String pkgName) {
    this.updateActivity = activity;
    this.packageName = pkgName;
  }

  @Override
  public void onClick(final android.view.View view) {
    // Richiede l'apertura del market per l'aggiornamento del pacchetto.
    if (this.packageName != null) {
      // The market scheme is tried first. If no app can handle it, the web store page for the same
      // package is opened instead.
      try {
        updateActivity.startActivity(
            new android.content.Intent(
                android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(
                    "market://details?id=" + packageName)));
      } catch (final android.content.ActivityNotFoundException anfe) {
        updateActivity.startActivity(
            new android.content.Intent(
                android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(
                    "https://play.google.com/store/apps/details?id="
                        + packageName)));
      }
    }
    // Chiude l'activity di aggiornamento.
    final android.content.Intent data = new Intent();
    data.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    // The result is set before finish so that the calling activity receives RESULT_OK.
    updateActivity.setResult(Activity.RESULT_OK, data);
    updateActivity.finish();
  }
}
