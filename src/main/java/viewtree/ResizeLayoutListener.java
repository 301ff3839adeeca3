/*
 * Keeps the layout height of ResizeState's root view equal to the visible display frame, which
 * shrinks while the keyboard shows. Nothing changes until layoutParams is set.
 */
package viewtree;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import keyboard.ResizeState;

/** On each layout, the root view's height follows the visible display frame when it changes. */
public final class ResizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ResizeState state;

    public ResizeLayoutListener(ResizeState state) {
        this.state = state;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        state.rootView.getWindowVisibleDisplayFrame(frame);
        int height = frame.height();
        // Comparing with the stored height means the layout that requestLayout triggers finds no
        // change, so the chain ends after one pass.
        if (height != state.usableHeight && state.layoutParams != null) {
            state.usableHeight = height;
            state.layoutParams.height = height;
            state.rootView.requestLayout();
        }
    }
}
