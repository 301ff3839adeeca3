// Stand-in for the AndroidX alert dialog builder, on the platform AlertDialog.
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import ui.DialogParams;

public final class DialogBuilder {
  public final Context context;
  public final int theme;
  public final Object params = new DialogParams();

  public DialogBuilder(Context context, int theme) {
    this.context = context;
    this.theme = theme;
  }

  public AlertDialog create() {
    DialogParams p = (DialogParams) params;
    return new AlertDialog.Builder(context, theme)
        .setTitle(p.title)
        .setCancelable(p.cancelable)
        .setPositiveButton(p.positiveText, p.positiveListener)
        .setNegativeButton(p.negativeText, p.negativeListener)
        .setOnDismissListener(p.dismissListener)
        .create();
  }
}
