// Stand-in for the AndroidX swipe-to-refresh layout: a FrameLayout that turns a downward pull,
// while its content cannot scroll up, into a refresh.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
  public interface OnChildScrollUpCallback {
    boolean canChildScrollUp(SwipeRefreshLayout parent, View child);
  }

  public interface OnRefreshListener {
    void onRefresh();
  }

  private OnChildScrollUpCallback scrollUpCallback;
  private OnRefreshListener refreshListener;
  private boolean refreshing;
  private float downY;
  private boolean pulling;

  public SwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnChildScrollUpCallback(OnChildScrollUpCallback callback) {
    scrollUpCallback = callback;
  }

  public void setOnRefreshListener(OnRefreshListener listener) {
    refreshListener = listener;
  }

  public boolean isRefreshing() {
    return refreshing;
  }

  public void setRefreshing(boolean refreshing) {
    this.refreshing = refreshing;
  }

  private boolean canPull() {
    View child = getChildCount() > 0 ? getChildAt(0) : null;
    return isEnabled()
        && !refreshing
        && (scrollUpCallback == null || !scrollUpCallback.canChildScrollUp(this, child));
  }

  /** A distance in pixels that counts as a pull: twice the platform's touch slop. */
  private boolean pulledFar(MotionEvent event) {
    // In AndroidX a drag past the touch slop only starts the pull, and a release refreshes only
    // past the spinner's trigger distance, 64dp by default.
    return event.getY() - downY > 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  /** Follows a gesture: a press starts it, a far enough move while the content is at its top pulls. */
  private boolean track(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      downY = event.getY();
      pulling = false;
    } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && canPull() && pulledFar(event)) {
      pulling = true;
    }
    return pulling;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return track(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
      if (pulling && canPull() && pulledFar(event)) {
        refreshing = true;
        if (refreshListener != null) {
          refreshListener.onRefresh();
        }
      }
      pulling = false;
      return true;
    }
    track(event);
    return true;
  }
}
