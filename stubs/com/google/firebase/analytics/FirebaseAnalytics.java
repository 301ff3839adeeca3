// Stand-in for Firebase Analytics: one instance per application around the measurement client.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.MeasurementClient;

public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;
  private final Context application;
  public final MeasurementClient measurementClient;

  private FirebaseAnalytics(Context application) {
    this.application = application;
    measurementClient = new MeasurementClient(application);
  }

  /** One instance per application (a test host starts a new one for each test). */
  public static synchronized FirebaseAnalytics getInstance(Context context) {
    Context application = context.getApplicationContext();
    if (instance == null || instance.application != application) {
      instance = new FirebaseAnalytics(application);
    }
    return instance;
  }
}
