// Stand-in for Firebase Messaging: the auto-init flag, kept in the messaging SharedPreferences.
package messaging;

import com.google.firebase.messaging.FirebaseMessaging;

import events.EventSubscriber;

public final class AutoInitState {
  public final FirebaseMessaging messaging;
  public final EventSubscriber subscriber;
  public DataCollectionListener handler;
  public boolean enabled;
  private boolean initialized;

  public AutoInitState(FirebaseMessaging messaging, EventSubscriber subscriber) {
    this.messaging = messaging;
    this.subscriber = subscriber;
  }

  public synchronized void initialize() {
    if (initialized) {
      return;
    }
    initialized = true;
    enabled = isEnabled();
    handler = new DataCollectionListener();
    subscriber.subscribe(handler);
  }

  /** Whether auto-init is on: the stored "auto_init" flag, on by default. */
  public boolean isEnabled() {
    // This reads only the stored flag, whereas Firebase Messaging also falls back to the manifest
    // setting and the app's data-collection default.
    return messaging.firebaseApp.applicationContext
        .getSharedPreferences(FirebaseMessaging.PREFS, 0)
        .getBoolean("auto_init", true);
  }
}
