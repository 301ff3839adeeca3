// Stand-in for the AndroidX alert dialog builder, on the platform AlertDialog.
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import ui.DialogParams;

public final class DialogBuilder {
  public final Context context;
  public final int theme;
  public final DialogParams params = new DialogParams();

  public DialogBuilder(Context context, int theme) {
    this.context = context;
    this.theme = theme;
  }

  public AlertDialog create() {
    return new AlertDialog.Builder(context, theme)
        .setTitle(params.title)
        .setCancelable(params.cancelable)
        .setPositiveButton(params.positiveText, params.positiveListener)
        .setNegativeButton(params.negativeText, params.negativeListener)
        .setOnDismissListener(params.dismissListener)
        .create();
  }
}
