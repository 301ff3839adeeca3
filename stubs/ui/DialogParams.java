// Stand-in for the AndroidX alert dialog's parameters.
package ui;

import android.content.DialogInterface;

public final class DialogParams {
  public CharSequence title;
  public boolean cancelable;
  public CharSequence positiveText;
  public DialogInterface.OnClickListener positiveListener;
  public CharSequence negativeText;
  public DialogInterface.OnClickListener negativeListener;
  public DialogInterface.OnDismissListener dismissListener;
}
