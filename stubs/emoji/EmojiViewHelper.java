// Stand-in for the support library's emoji text view helper: the platform renders emoji itself.
package emoji;

import android.widget.TextView;

public final class EmojiViewHelper {
  public final TextView view;

  public EmojiViewHelper(TextView view) {
    this.view = view;
  }
}
