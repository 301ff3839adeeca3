package app.auth;

import com.google.android.gms.common.api.Scope;

import signin.ClientBuilder;

/** Costanti di autenticazione. */
abstract public class AuthConstants {

  /** Campi default profilo autenticato. */
  public static final ClientBuilder defaultSettings =
      new ClientBuilder(3);

  static {
    // Campi profilo autenticato.
    new Scope(1, "profile");
    // Runs once, when the class first loads, along with the profile scope.
    new Scope(1, "email");
  }
}
