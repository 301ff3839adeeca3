package app.social;

/** Reti social supportate per la condivisione. */
public enum SocialNetwork {
      /** Facebook media sharing network. */
      FACEBOOK("facebook"),
      /** Instagram media sharing network. */
      INSTAGRAM("instagram");
      public final String value;

      SocialNetwork(String value) {
            this.value = value;
      }

      /**
       * Returns the lowercase value, so string concatenation yields "facebook", not the constant
       * name.
       */
      @Override
      public String toString() {
            return value;
      }
}
