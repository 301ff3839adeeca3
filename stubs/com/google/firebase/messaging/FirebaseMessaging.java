// Stand-in for Firebase Messaging: the token is a random id made on the device and kept in
// SharedPreferences, so it stays the same until the app data is cleared.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import core.AppHandle;
import dispatch.EventDispatcher;
import messaging.AutoInitState;

import java.util.UUID;
import java.util.concurrent.Executor;

public final class FirebaseMessaging {
  public static final String PREFS = "com.google.firebase.messaging";
  private static FirebaseMessaging instance;

  public final AppHandle firebaseApp;
  public final AutoInitState autoInit = new AutoInitState(this, new EventDispatcher());
  // Token work is a SharedPreferences read, so it runs on the main looper.
  public final Executor initExecutor = new Handler(Looper.getMainLooper())::post;

  private FirebaseMessaging(Application application) {
    firebaseApp = new AppHandle(application);
  }

  /** One instance per application (a test host starts a new one for each test). */
  public static synchronized FirebaseMessaging getInstance() {
    Application application = ActivityThread.currentApplication();
    if (instance == null || instance.firebaseApp.applicationContext != application) {
      instance = new FirebaseMessaging(application);
    }
    return instance;
  }

  /** Makes the token now if auto-init is on and there is none yet. */
  public void startSyncIfNecessary() {
    if (autoInit.isEnabled()) {
      initExecutor.execute(this::blockingGetToken);
    }
  }

  /**
   * Firebase Messaging gets the token from the Firebase servers and can fail with an IOException;
   * this stub never makes a network call and never throws.
   */
  public synchronized String blockingGetToken() {
    SharedPreferences prefs = firebaseApp.applicationContext.getSharedPreferences(PREFS, 0);
    String token = prefs.getString("token", null);
    if (token == null) {
      token = UUID.randomUUID().toString();
      prefs.edit().putString("token", token).apply();
    }
    return token;
  }
}
