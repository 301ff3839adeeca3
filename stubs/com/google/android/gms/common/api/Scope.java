// Stand-in for the Play services sign-in scope: a version code and the scope's URI.
package com.google.android.gms.common.api;

public final class Scope {
  public final String scopeUri;

  /** The version code is the parcel format's; only version 1 exists. */
  public Scope(int versionCode, String scopeUri) {
    this.scopeUri = scopeUri;
  }
}
