// Stand-in for Facebook Login: audience of what the app posts.
package login;

public enum DefaultAudience { FRIENDS }
