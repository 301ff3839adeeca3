/*
 * Shared, mutable state of ResizeLayoutListener. usableHeight starts at 0 and then holds the last
 * frame height applied.
 */
package keyboard;

import android.view.View;
import android.widget.FrameLayout;

/** The root view resized to the visible frame, so the keyboard does not cover the page in full screen. */
public final class ResizeState {
    public View rootView;
    public FrameLayout.LayoutParams layoutParams;
    public int usableHeight;
}
