package app.social;

/** The session that owns a BlockingDialog. */
public final class SocialSession {
}
