package app.social;

/**
 * Informazioni relative al livello privacy post media.
 */
public enum PrivacyLevel {
      /** Nessun livello privacy impostato. */
      NONE(null),
      /** Accessibile solo ad utente. */
      ONLY_ME("only_me"),
      /** Accessibile ad utente e amici. */
      FRIENDS("friends"),
      /** Visibile pubblicamente. */
      EVERYONE("everyone");

      /** Valore del livello privacy. */
      public final String value;

      /**
       * {@code PrivacyLevel} constructor.
       *
       * @param value livello privacy post.
       */
      PrivacyLevel(final String value) {
            // NONE stores null, so value must be checked for null before use.
            this.value = value;
      }
}
