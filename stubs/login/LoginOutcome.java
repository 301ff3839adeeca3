// Stand-in for Facebook Login: outcome of a login attempt.
package login;

public enum LoginOutcome { ERROR }
