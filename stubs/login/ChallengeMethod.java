// Stand-in for Facebook Login: PKCE code challenge methods.
package login;

public enum ChallengeMethod { S256, PLAIN }
