// Stand-in for the support library's scroll and scale state callback.
package menuwidget;

public interface ScrollCallback {
  void onDeviceEvent(int event);

  void onStateChanged(int state);

  void onScaleChanged(int position, float scale);
}
